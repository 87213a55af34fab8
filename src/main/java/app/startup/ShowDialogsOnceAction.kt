/*
 * Shows the disable-ads dialog on the first run per presenter. The flag is set before the view
 * call, so every later run returns at once.
 */
package app.startup

import net.galvivik.helper.main.MainPresenter

class ShowDialogsOnceAction(private val presenter: MainPresenter) : () -> Unit {

    override fun invoke() {

        if (presenter.startingDialogsShown) {
            return
        }
        presenter.startingDialogsShown = true
        presenter.viewState.showDisableAdsDialog(presenter.dialogProvider::showDisableAdsDialog)
    }
}
