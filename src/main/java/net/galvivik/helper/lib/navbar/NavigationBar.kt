package net.galvivik.helper.lib.navbar

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.main.CountState
import com.example.savefromNew.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The main screen's bottom bar: one listener for selected and reselected items, and the
 * downloads badge on the files item.
 */
class NavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BottomNavigationView(context, attrs) {

    fun setListener(listener: (item: MenuItem, isReselected: Boolean) -> Unit) {
        // Settings opens over the tabs and back returns to the tab, so it never stays selected.
        setOnItemSelectedListener { listener(it, false); it.itemId != R.id.navigation_settings }
        setOnItemReselectedListener { listener(it, true) }
    }

    /** Idle hides the badge, Empty shows the pause mark, Cancelled the progress alone. */
    fun setBadgeState(state: CountState) {
        val progress = findViewById<View>(R.id.pb_badge) ?: return
        val count = findViewById<TextView>(R.id.tv_count)
        val pause = findViewById<ImageView>(R.id.iv_pause)
        progress.isVisible = state is CountState.Cancelled || state is CountState.Success
        pause.isVisible = state is CountState.Empty
        count.isVisible = state is CountState.Success
        if (state is CountState.Success) count.text = if (state.count < 10) state.count.toString() else "9+"
    }
}
