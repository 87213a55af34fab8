/*
 * Lets the user choose which of the passed contents to download, then starts the download. The
 * contents come from the bundle, and a parallel list of checked flags tracks the selection by
 * index. onItemClick flips one flag and redraws both the title and the list. onDownloadClick sends
 * the checked contents to DownloadsService and closes the view. onFirstViewAttach draws the first
 * title and list.
 */
package net.galvivik.helper.browser.chooser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.example.savefromNew.R
import zalnovel.FileTypes
import chooserview.ChooserView
import chooseritems.ChooserDivider
import chooseritems.ChooserItem
import moxy.MvpPresenter
import net.galvivik.helper.lib.content.entities.Content
import analytics.AnalyticsTracker
import downloaditems.DownloadItem
import net.galvivik.helper.lib.downloads.service.DownloadsService
import zalnovel.extractDomain

class ChooserPresenter(
    private val context: Context,
    private val analytics: AnalyticsTracker,
    bundle: Bundle
) : MvpPresenter<ChooserView>() {

    /**
     * Throws IllegalStateException when the bundle has no list under this key, so the presenter
     * cannot exist without contents.
     */
    private val contents: ArrayList<Content> =
        bundle.getParcelableArrayList<Content>("argument_download_contents")
            ?: error("Content should be passed")
    /**
     * Has the same size and order as contents, one flag per item; every item starts checked, so
     * the first title is the all-files string.
     */
    private val checkedStates: ArrayList<Boolean> = ArrayList(contents.map { true })

    private fun updateTitle() {
        val checkedCount = checkedStates.filter { it }.size
        // With 3 items and 2 checked, the plural string gets 2 as both quantity and format
        // argument; with all 3 checked, the all-files string is used. An empty list counts as all
        // checked, since 0 equals 0.
        val title = if (checkedCount == checkedStates.size) {
            context.getString(R.string.chooser_download_all_files)
        } else {
            context.resources.getQuantityString(
                R.plurals.chooser_download_some_files,
                checkedCount,
                checkedCount
            )
        }

        viewState.setTitle(title)
    }

    private fun updateList() {
        // Only the first variant of each content is shown; first() throws NoSuchElementException
        // for a content with no variants.
        val items = contents.mapIndexed { index, content ->
            val mediaItem = content.variants.first()

            // The icon comes from the first matching family in the order video, image, audio; any
            // other MIME type gets a transparent placeholder.
            val type = when {
                FileTypes.isVideo(mediaItem.mimeType) -> R.drawable.ic_app_type_video
                FileTypes.isImage(mediaItem.mimeType) -> R.drawable.ic_app_type_image
                FileTypes.isAudio(mediaItem.mimeType) -> R.drawable.ic_app_type_audio
                else -> android.R.color.transparent
            }

            val check = checkedStates.getOrElse(index) { false }
            val background = if (check) R.color.background_selected else R.color.background_primary

            ChooserItem(type, background, mediaItem.url, content.title, mediaItem.mimeType, check)
        }

        // Items separated by dividers, without a divider after the last item
        viewState.setItems(items.flatMap { listOf(it, ChooserDivider) }.dropLast(1))
    }

    /**
     * The index must be within contents, or IndexOutOfBoundsException is thrown. Both the title
     * and the list are redrawn, because the count and the row backgrounds depend on the flag.
     */
    fun onItemClick(index: Int) {
        checkedStates[index] = !checkedStates[index]
        updateTitle()
        updateList()
    }

    /** Hands the first file of every checked content to DownloadsService. */
    fun onDownloadClick() {
        // Checked contents keep their original order; content.url fills the first two arguments
        // and the first variant supplies URL, format and follow-up action.
        val items = contents.filterIndexed { index, _ -> checkedStates[index] }.map { content ->
            val variant = content.variants.first()
            DownloadItem(content.url, content.url, content.title, variant.url, variant.format, variant.actionAfter)
        }
        // With nothing checked, no service starts and no event is tracked, but the view still
        // closes.
        if (items.isNotEmpty()) {
            context.startService(
                Intent(context, DownloadsService::class.java)
                    .putExtra("extra_command", "command_add")
                    .putParcelableArrayListExtra("extra_download", ArrayList(items))
            )
            // The domain comes from the first content whether or not it is checked; count is the
            // number of items sent.
            analytics.track("browser_download_video_click", mapOf("domain" to contents.first().url.extractDomain(), "count" to items.size))
        }
        viewState.close()
    }

    override fun onFirstViewAttach() {
        updateTitle()
        updateList()
    }

}
