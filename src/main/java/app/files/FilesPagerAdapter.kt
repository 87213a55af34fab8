/*
 * Supplies the four pages of the files pager by position: downloads, videos, images and audio.
 * This is the same order the tab titles and FilesFragment's position cases use, and any position
 * outside 0..3 throws.
 */
package app.files

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.images.ImagesFragment
import downloads.DownloadsFragment
import videos.VideosFragment
import ui.audio.AudioFragment

class FilesPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> DownloadsFragment()
            1 -> VideosFragment()
            2 -> ImagesFragment()
            3 -> AudioFragment()
            else -> throw IllegalStateException("Wrong position")
        }
    }
}
