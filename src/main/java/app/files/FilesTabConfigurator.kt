/*
 * Called by the TabLayoutMediator once per page to give each tab the badged layout and a title for
 * its position. Tab 0's custom view is the one FilesFragment.updateBadge reads, and positions past
 * 3 get the layout but no title.
 */
package app.files

import com.example.savefromNew.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class FilesTabConfigurator(private val owner: FilesFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.setCustomView(R.layout.view_tab_badged)
        when (position) {
            0 -> {
                tab.text = owner.getString(R.string.files_downloads)
            }
            1 -> {
                tab.text = owner.getString(R.string.files_videos)
            }
            2 -> {
                tab.text = owner.getString(R.string.files_images)
            }
            3 -> {
                tab.text = owner.getString(R.string.files_audios)
            }
        }
    }
}
