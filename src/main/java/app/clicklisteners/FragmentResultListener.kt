package app.clicklisteners

import android.os.Bundle
import androidx.fragment.app.n0_2
import com.my.target.n9_2
import com.my.target.p9_2

/** Shared callback; [target] is a myTarget listener or a (request key, result) function, depending on where it is registered. */
class FragmentResultListener(@JvmField val target: Any) : p9_2.a_2, n0_2 {
    override fun a(value: Boolean) {
        (target as n9_2).b(value)
    }

    /**
     * Argument order is swapped: the function takes the request key first, then the result bundle.
     */
    @Suppress("UNCHECKED_CAST")
    override fun b(result: Bundle, requestKey: String) {
        (target as (String, Bundle) -> Any?).invoke(requestKey, result)
    }
}
