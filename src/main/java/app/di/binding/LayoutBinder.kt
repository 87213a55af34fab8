/*
 * Contract for a binder that takes a Context, plus a layout and lifecycle scope that may be null.
 */
package app.di.binding

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope

interface LayoutBinder {
    fun initialize(context: Context)
    fun attachLifecycle(
        layout: FrameLayout?,
        lifecycleScope: LifecycleCoroutineScope?
    )
}
