/*
 * Wraps the files screen layout: bind looks up the toolbar, tab layout, view pager and banner
 * container by id inside the given view and keeps that view as the root.
 */
package net.galvivik.helper.feature.files.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.example.savefromNew.R
import com.google.android.material.tabs.TabLayout

/** View binding of fragment_files_new (also the documents screen's layout). */
class FragmentFilesNewBinding(
    private val root: View,
    val toolbar: Toolbar,
    val tabLayout: TabLayout,
    val viewPager: ViewPager2,
    val flBannerContainer: FrameLayout
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        /**
         * Each lookup runs once, here; the binding never searches the hierarchy again.
         */
        fun bind(view: View) = FragmentFilesNewBinding(
            view, view.findViewById(R.id.toolbar), view.findViewById(R.id.tab_layout),
            view.findViewById(R.id.view_pager), view.findViewById(R.id.fl_banner_container)
        )
    }
}
