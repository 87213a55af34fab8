package fileinfo

import android.view.View
import moxy.MvpBottomSheetDialogFragment

class DialogClickListener(
    private val dialog: MvpBottomSheetDialogFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // action selects the dialog type. 0 requires a FileInfoDialogFragment and shows its
        // download path. Any other value requires a PlayerMenuDialog, whose speed dialog opens
        // before the menu is dismissed. A mismatched dialog makes the cast throw.
        when(action) {
            0 -> {
                val fileInfoDialog = dialog as FileInfoDialogFragment
                val fileInfoPresenter = fileInfoDialog.presenter
                fileInfoPresenter.viewState.showDownloadPath(fileInfoPresenter.path)
            }
            // Player menu speed (PlayerMenuDialog, an app-compat dialog, has its own listener):
            // else -> {
            //     val playerMenuDialog = dialog as PlayerMenuDialog
            //     val presenter4 = playerMenuDialog.presenter4
            //     (presenter4.getViewState() as PlayerMenuView).showSpeedDialog()
            //     (presenter4.getViewState() as PlayerMenuView).dismissMenu()
            // }
        }
    }
}
