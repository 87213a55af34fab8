/*
 * Turns a delete tap in the files menu into two view commands on the menu's presenter: show the
 * delete dialog for its single path, then close.
 */
package app.browser.presenter

import android.view.View
import files.menu.FilesMenuDialogFragment
import net.galvivik.helper.feature.files.NewFilesPresenter

/** Files menu delete row: the delete dialog for the file, answered to its page; then the menu closes. */
internal class DeleteClickListener(private val fragment: FilesMenuDialogFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val presenter = fragment.presenter
        // The key embeds PAGES[tabIndex]. For a page entry p it is request_key_p_files_deleted,
        // and only a listener on that exact key learns which paths were deleted.
        presenter.viewState.showDeleteFileDialog("request_key_${NewFilesPresenter.PAGES[presenter.tabIndex]}_files_deleted", listOf(presenter.path))
        presenter.viewState.close()
    }
}
