/*
 * Lets a presenter collect handlers by request key inside a block, and then registers each one
 * through the view's listener setter in the order it was added.
 */
package fragmentresult

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener

object FragmentResults {
    /** Sends bundle to whoever listens for requestKey on the fragment's parent manager. */
    fun send(bundle: Bundle, fragment: Fragment, requestKey: String) =
        fragment.parentFragmentManager.setFragmentResult(requestKey, bundle)
}

/** The fragment results a presenter handles, each under its request key, and how the view listens. */
class FragmentResultHandlers {
    internal val handlers = linkedMapOf<String, (Bundle) -> Unit>()
    var listenerSetter: (String, FragmentResultListener) -> Unit = { _, _ -> }

    fun addHandler(requestKey: String, handler: (Bundle) -> Unit) {
        // A second handler for the same key replaces the first and keeps the first one's place.
        handlers[requestKey] = handler
    }
}

fun handleFragmentResults(block: FragmentResultHandlers.() -> Unit) {
    val results = FragmentResultHandlers().apply(block)
    // Registration runs only after the whole block, so listenerSetter may be set after the
    // addHandler calls; if it is left unset, the default drops every registration.
    results.handlers.forEach { (key, handler) ->
        results.listenerSetter(key, FragmentResultListener { _, bundle -> handler(bundle) })
    }
}
