/*
 * Login page view: loadUrl is kept for a view that attaches later, while openUrl runs only once.
 * The view state forwards both under their method names.
 */
package loginview

import app.files.CommandViewState
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface LoginView : MvpView {
    @AddToEndSingle
    fun loadUrl(url: String)
    @OneExecution
    fun openUrl(url: String)
}

class LoginViewState : CommandViewState<LoginView>(), LoginView {
    override fun loadUrl(url: String) = single("loadUrl") { it.loadUrl(url) }
    override fun openUrl(url: String) = once("openUrl") { it.openUrl(url) }
}
