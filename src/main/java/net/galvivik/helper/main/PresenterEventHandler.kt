package net.galvivik.helper.main

import android.content.Intent
import androidx.fragment.app.DialogFragment
import app.main.CountState
import app.navigation.NavigateToNext

/** Hands the main screen's events to its presenter. */
class PresenterEventHandler(private val presenter: MainPresenter) : (Any) -> Unit {
    override fun invoke(event: Any) {
        when (event) {
            is NavigateToNext -> presenter.viewState.selectFirstNavigationItem()
            is Intent -> {
                presenter.intent = event
                presenter.handleIntent()
            }
            is DialogFragment -> presenter.viewState.showFragment(event)
            is CountState -> presenter.viewState.showDownloadsBadge(event)
        }
    }
}
