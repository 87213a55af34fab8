package fragmentresult

import android.os.Bundle
import androidx.fragment.app.Fragment

object FragmentResults {
    /** Sends bundle to whoever listens for requestKey on the fragment's parent manager. */
    fun send(bundle: Bundle, fragment: Fragment, requestKey: String) =
        fragment.parentFragmentManager.setFragmentResult(requestKey, bundle)
}
