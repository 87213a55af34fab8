/*
 * Keeps the current tab index and routes toolbar traffic in both directions. File pages post their
 * toolbar through the request_key_files_change_toolbar result, which is shown only when the
 * posting page belongs to the current tab. Toolbar items either act here (the sort dialog and the
 * layout toggle) or become empty fragment results addressed to the current tab's page.
 */
package net.galvivik.helper.files.children.documents

import android.content.Context
import android.os.Bundle
import app.files.subscribe.LayoutTypeMapper
import com.example.savefromNew.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import layout.LayoutType
import moxy.MvpPresenter
import moxy.presenterScope
import toolbar.ToolbarData

/**
 * The documents screen (files mode off): tabs all files, videos, audios, images, documents,
 * downloads. Toolbar actions go to the current tab's page as "request_key_<page>_<action>".
 */
class DocumentsPresenter(
    private val context: Context,
    private val layoutTypeMapper: LayoutTypeMapper
) : MvpPresenter<DocumentsView>() {

    /**
     * Index into TABS, set by onTabSelected and 0 before any tab is chosen.
     */
    var currentTab = 0

    override fun onFirstViewAttach() {
        viewState.listenForResult(setOf("request_key_files_change_toolbar")) { _, bundle ->
            val data = bundle.getParcelable<ToolbarData>("bundle_key_file_toolbar_data")
            // position must be 0..3 because it indexes FILES_PAGES; the video page posts 1,
            // FILES_PAGES[1] is video, and it is shown only while currentTab is 1. Tabs 0 and 4
            // map to null and never match.
            if (data != null && TABS.getOrNull(currentTab) == FILES_PAGES[data.position]) viewState.showToolbar(data)
        }
    }

    fun onTabSelected(position: Int) {
        currentTab = position
        // Every tab change resets the toolbar to the plain title with sort and display-type items.
        viewState.showToolbar(
            ToolbarData(null, context.getString(R.string.files_title), setOf(R.id.action_sort, R.id.action_display_type), position)
        )
    }

    /** A toolbar item of the current tab. */
    fun selectTabItem(itemId: Int) {
        when (itemId) {
            R.id.action_sort -> viewState.showSortDialog()
            R.id.action_display_type -> presenterScope.launch {
                // Reads the stored layout once and writes the other: LINEAR becomes GRID, and
                // anything else becomes LINEAR.
                val next = if (layoutTypeMapper.observe().first() == LayoutType.LINEAR) LayoutType.GRID else LayoutType.LINEAR
                layoutTypeMapper.createFlow(next).first()
            }
            R.id.action_share -> sendToTab("share")
            R.id.action_delete -> sendToTab("delete")
            R.id.action_select_all -> sendToTab("select_all")
            R.id.action_unselect_all -> sendToTab("unselect_all")
        }
    }

    private fun sendToTab(action: String) {
        // A tab with a null page drops the action; tab 3 with delete sends
        // request_key_images_delete.
        TABS.getOrNull(currentTab)?.let { viewState.sendFragmentResult(Bundle(), "request_key_${it}_$action") }
    }

    companion object {
        /** The page behind each tab (null: no list page yet). */
        val TABS = listOf(null, "video", "audio", "images", null, "downloads")
        /**
         * Indexed by the file pages' ToolbarData.position, in a different order from TABS.
         */
        private val FILES_PAGES = listOf("downloads", "video", "images", "audio")
    }
}
