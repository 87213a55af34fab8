/*
 * Runnable whose type code, fixed at construction, picks the action: 0 drives a j0_2 target, 1
 * calls onUIReady, and any other value calls s(). The target must match the code or the cast
 * throws.
 */
package app.callbacks

import com.ironsource.a7_2
import com.my.target.b4_2
import app.callbacks.a0_2
import app.callbacks.j0_2

class TaskRunner(private val target: Any, private val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> (target as j0_2).let { view ->
                val player = view.G()
                view.L(player, 1028, a0_2(player))
                view.f.d()
            }
            1 -> (target as a7_2).onUIReady()
            else -> (target as b4_2).s()
        }
    }
}
