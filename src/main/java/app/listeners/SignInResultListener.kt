/*
 * Implements three callback interfaces on one class; each override casts the untyped target to the
 * type it needs. The activity-result path turns the returned intent into a Google sign-in task and
 * attaches success and failure listeners bound to the fragment's presenter.
 */
package app.listeners

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import callbacks.SuccessListenerAdapter
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.my.target.d5_2
import failures.SignInFailureListener
import googlesignin.GoogleSignInFragment
import googlesignin.SignInSuccessCallback
import playerutil.ListenerList
import playervideo.VideoDimensions

/** Shared callback; [target] is a sign-in fragment, a myTarget listener or a video size, depending on where it is registered. */
class SignInResultListener(@JvmField val target: Any) :
    ListenerList.Action<Any>, com.my.target.v0.a_2, ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val presenter = (target as GoogleSignInFragment).presenter

        val data = result.data
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        val onSuccess = SignInSuccessCallback(presenter)

        // Both listeners report to the same presenter; which one runs depends on whether the task
        // succeeds.
        task.addOnSuccessListener(SuccessListenerAdapter(onSuccess)).addOnFailureListener(SignInFailureListener(presenter))
    }

    override fun d() {
        (target as d5_2.e_2).a()
    }

    override fun invoke(listener: Any) {
        val videoSize = target as VideoDimensions
        (listener as PlaybackEngine.Listener).onVideoSizeChanged(videoSize)
    }
}
