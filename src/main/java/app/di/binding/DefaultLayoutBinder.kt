/*
 * Layout binder whose setup and lifecycle hooks do nothing, so BinderFactory always hands out a
 * harmless default.
 */
package app.di.binding

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope

class DefaultLayoutBinder : LayoutBinder {
    override fun initialize(context: Context) {
        // No-op
    }

    override fun attachLifecycle(
        layout: FrameLayout?,
        lifecycleScope: LifecycleCoroutineScope?
    ) {
        // No-op
    }
}
