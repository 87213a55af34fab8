/*
 * Handles a view click by sending an empty fragment result under a request key picked from the
 * presenter's current page, so the page listening on that key can leave select mode or navigate
 * up. Index 0 reads the files presenter's currentPosition; any other index reads the documents
 * presenter's currentTab.
 */
package app.files

import android.os.Bundle
import android.view.View
import base.BaseFragment
import menu.DocumentsFragment

class ViewClickListener(private val fragment: BaseFragment, private val index: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> with((fragment as FilesFragment).presenter) {
                // Position 0 and any other unlisted value fall to an empty key.
                val resultKey = when (currentPosition) {
                    1 -> "request_key_video_disable_select_mode"
                    2 -> "request_key_images_disable_select_mode"
                    3 -> "request_key_audio_disable_select_mode"
                    else -> ""
                }
                // Bundle(0) is an empty bundle with zero initial capacity; only the key carries
                // meaning.
                viewState.sendFragmentResult(Bundle(0), resultKey)
            }
            else -> with((fragment as DocumentsFragment).presenter) {
                // Tab numbers differ from currentPosition above: tab 2 is audio and 3 is images, the
                // reverse of currentPosition.
                val resultKey = when (currentTab) {
                    // Tab 0 maps to navigating up rather than leaving select mode.
                    0 -> "request_key_navigate_up_all_files"
                    1 -> "request_key_video_disable_select_mode"
                    2 -> "request_key_audio_disable_select_mode"
                    3 -> "request_key_images_disable_select_mode"
                    4 -> "request_key_disable_select_mode_documents"
                    5 -> "request_key_disable_select_mode_downloads"
                    else -> ""
                }
                viewState.sendFragmentResult(Bundle(0), resultKey)
            }
        }
    }
}
