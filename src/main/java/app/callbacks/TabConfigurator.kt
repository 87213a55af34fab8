/*
 * Gives each tab of the documents pager the badged custom layout and a title from
 * DocumentsFragment's string resources, chosen by the tab's position.
 */
package app.callbacks

import com.example.savefromNew.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import menu.DocumentsFragment

class TabConfigurator(
    private val target: Any
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {

        (target as DocumentsFragment).let {

            tab.setCustomView(R.layout.tab_badged)

            // Resolves the string through the fragment, which must be attached or getString throws
            // IllegalStateException.
            fun setTabText(resourceId: Int) {
                tab.text = it.getString(resourceId)
            }

            // Only positions 0 to 5 get a title. Any other position keeps the custom view with no
            // text.
            when (position) {
                0 -> setTabText(R.string.files_all_files)
                1 -> setTabText(R.string.files_videos)
                2 -> setTabText(R.string.files_audios)
                3 -> setTabText(R.string.files_images)
                4 -> setTabText(R.string.files_documents)
                5 -> setTabText(R.string.files_downloads)
            }
        }
    }
}
