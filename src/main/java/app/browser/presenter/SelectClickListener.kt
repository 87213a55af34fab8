/*
 * Turns a select tap in the files menu into view commands on the menu's presenter, then logs
 * files_select.
 */
package app.browser.presenter

import android.view.View
import files.menu.FilesMenuDialogFragment
import net.galvivik.helper.feature.files.NewFilesPresenter

/** Files menu select row: the page the menu came from enters select mode at the item; then the menu closes. */
internal class SelectClickListener(private val fragment: FilesMenuDialogFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val presenter = fragment.presenter
        // Sends presenter.position under request_key_<PAGES[tabIndex]>_enable_select_mode, so only
        // the page listening on that key reacts.
        presenter.viewState.replyPosition(presenter.position, "request_key_${NewFilesPresenter.PAGES[presenter.tabIndex]}_enable_select_mode")
        presenter.viewState.close()
        // The event is logged after close is requested, so it is tracked even though the menu is
        // dismissing.
        presenter.analytics.track("files_select", emptyMap())
    }
}
