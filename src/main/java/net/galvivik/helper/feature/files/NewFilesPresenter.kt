/*
 * Runs the files tab around its pages. On first attach it sets the sort icon and shows toolbar
 * data sent by the current page. It follows the layout type, badge count and subscription status
 * into the icon, badge and banner, and selects the starting tab. Toolbar clicks become fragment
 * results named after the current page. `currentPosition`, which this class never changes, picks
 * both the receiving page and the page whose toolbar is shown.
 */
package net.galvivik.helper.feature.files

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import app.files.FilesView
import app.files.subscribe.LayoutTypeMapper
import com.example.savefromNew.R
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import layout.LayoutType
import moxy.MvpPresenter
import moxy.presenterScope
import repository.DownloadsRepository
import subscription.StringProvider
import subscription.SubscriptionStatus
import toolbar.ToolbarData

/** The files tab: four pages, the toolbar that acts on the current page, the badge and banner. */
class NewFilesPresenter(
    val context: Context,
    private val layoutTypeMapper: LayoutTypeMapper,
    private val downloadsRepository: DownloadsRepository,
    val analytics: AnalyticsTracker,
    private val strings: StringProvider,
    private val arguments: Bundle
) : MvpPresenter<FilesView>() {

    /**
     * Index into PAGES: 0 downloads, 1 video, 2 images, 3 audio. A value outside 0..3 makes
     * `sendToPage` throw IndexOutOfBoundsException.
     */
    var currentPosition = 0

    override fun onFirstViewAttach() {
        viewState.setSortIcon(AppCompatResources.getDrawable(context, R.drawable.ic_files_sort))
        viewState.listenForResult(setOf("request_key_files_change_toolbar")) { _, bundle ->
            val data = bundle.getParcelable<ToolbarData>("bundle_key_file_toolbar_data")
            // Every page may send toolbar data, but only the current page's is shown. For example,
            // data from position 2 is ignored while position 0 is current. A bundle without data
            // does nothing.
            if (data != null && data.position == currentPosition) viewState.showToolbar(data)
        }
        layoutTypeMapper.observe()
            .onEach { viewState.setDisplayTypeIcon(AppCompatResources.getDrawable(context, displayIcon(it))) }
            .launchIn(presenterScope)
        // Each badge value from the downloads repository is passed on as is.
        downloadsRepository.observeBadge()
            .onEach { viewState.updateBadge(it) }
            .launchIn(presenterScope)
        // Subscribers see no banner.
        strings.observeStatus()
            .map { it != SubscriptionStatus.ACTIVE }
            .distinctUntilChanged()
            .onEach { viewState.setBannerVisible(it) }
            .launchIn(presenterScope)
        // Starts on the tab given in the arguments, or on tab 0 when absent.
        viewState.selectTab(arguments.getInt(ARGUMENT_TAB, 0))
    }

    private fun displayIcon(layoutType: LayoutType) =
        if (layoutType == LayoutType.LINEAR) R.drawable.ic_files_grid else R.drawable.ic_files_linear

    fun onBackClick() = sendToPage("disable_select_mode")

    fun onSortClick() = viewState.showSortDialog()

    fun onDisplayIconClick() {
        presenterScope.launch {
            // Reads the current type once, then passes the opposite type to `createFlow` and
            // collects only its first value.
            val current = layoutTypeMapper.observe().first()
            val next = if (current == LayoutType.LINEAR) LayoutType.GRID else LayoutType.LINEAR
            layoutTypeMapper.createFlow(next).first()
        }
    }

    fun onShareClick() = sendToPage("share")

    fun onDeleteClick() = sendToPage("delete")

    fun onSelectAll() = sendToPage("select_all")

    fun onDeselectAll() = sendToPage("unselect_all")

    /** A toolbar item reached through its own item listener. */
    fun selectMenuItem(itemId: Int) {
        // Item ids other than these seven do nothing.
        when (itemId) {
            R.id.action_sort -> onSortClick()
            R.id.action_display_type -> onDisplayIconClick()
            R.id.action_share -> onShareClick()
            R.id.action_delete -> onDeleteClick()
            R.id.action_select_all -> onSelectAll()
            R.id.action_unselect_all -> onDeselectAll()
            // Convert has no method of its own and goes straight to the current page.
            R.id.action_convert -> sendToPage("convert")
        }
    }

    /** Each page listens on "request_key_<page>_<action>". */
    private fun sendToPage(action: String) {
        // For example, `currentPosition` 1 and `share` give `request_key_video_share`. The bundle
        // is always empty.
        viewState.sendFragmentResult(Bundle(), "request_key_${PAGES[currentPosition]}_$action")
    }

    companion object {
        const val ARGUMENT_TAB = "argument_tab"
        /**
         * The order matches the tab positions used as `currentPosition`.
         */
        val PAGES = listOf("downloads", "video", "images", "audio")
    }
}
