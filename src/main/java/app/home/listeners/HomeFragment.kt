/*
 * Binds the start page's views to HomePresenter. Taps reach the presenter through listener objects
 * or direct calls, and the presenter drives the page back through the HomeView methods below. A
 * URL to open leaves as a fragment result for the parent, while a login URL replaces this fragment
 * in its own container. Screen-wide events from the activity's MainViewModel pass through two flow
 * factories before they reach the presenter.
 */
package app.home.listeners

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.main.MainViewModel
import app.subscription.SubscriptionPricesDialog
import base.BaseFragment
import com.example.savefromNew.R
import ids.IdsProvider
import kotlinx.coroutines.flow.Flow
import moxy.ktx.moxyPresenter
import net.galvivik.helper.browser.home.HomePresenter
import net.galvivik.helper.browser.login.LoginFragment
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import removeduplicates.RemoveDuplicatesFragment
import zalnovel.presenterParams

/**
 * The browser's start page, shown in the browser's fc_home container: the search box, the
 * clipboard link, the social shortcuts and the banners. What it opens goes to the browser as the
 * "request_key_open_url" result.
 */
class HomeFragment : BaseFragment(R.layout.fragment_home), HomeView {

    /**
     * Moxy creates the presenter through Koin with presenterParams() and keeps it across
     * configuration changes.
     */
    val presenter: HomePresenter by moxyPresenter { get<HomePresenter> { presenterParams() } }

    /** The main screen's event bus: a dismissed dialog and a tapped collection video. */
    private val events by activityViewModel<MainViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<EditText>(R.id.et_search).setOnEditorActionListener(SearchEditorActionListener(this))
        view.findViewById<View>(R.id.iv_clear).setOnClickListener(FragmentActionClickListener(0, this))
        view.findViewById<View>(R.id.btn_clipboard).setOnClickListener(ClipboardPdfClickListener(0, this))
        view.findViewById<View>(R.id.tv_remove_duplicates).setOnClickListener(TutorialClickListener(0, this))
        view.findViewById<View>(R.id.ll_timer_banner).setOnClickListener(CalendarClickListener(0, this))
        // The subscription banner opens the prices dialog itself, without the presenter, and tags
        // the dialog with the upgrade-to-pro click.
        view.findViewById<View>(R.id.tv_subscription_banner).setOnClickListener { openPrices("subscription_upgrade_to_pro_click") }
        // Each id from IdsProvider must exist in the layout and be a key of SOCIAL_SITES. getValue
        // runs only at tap time, and it throws for an id that is missing from the map.
        get<IdsProvider>().get().forEach { id ->
            view.findViewById<View>(id).setOnClickListener { presenter.searchOrOpen(SOCIAL_SITES.getValue(id)) }
        }
        // Facebook has its own action.
        view.findViewById<View>(R.id.bv_facebook).setOnClickListener(HomeAndPaywallClickListener(0, this))
        // The factories' flows pass on only their own events, none of them null.
        @Suppress("UNCHECKED_CAST")
        events.observeEvents(viewLifecycleOwner) {
            observers += { DismissEventFlowFactory(it) as Flow<Any> }
            observers += { EventFilterFlowFactory(it) as Flow<Any> }
            onEventHandler = HomePresenterEventsFunction(presenter)
        }
    }

    override fun runAction(action: () -> Unit) = action()

    override fun setSearchText(text: String) = requireView().findViewById<EditText>(R.id.et_search).setText(text)

    override fun openRemoveDuplicatesTutorial() = RemoveDuplicatesFragment().show(childFragmentManager, null)

    override fun showClipboardLinkError() =
        Toast.makeText(requireContext(), R.string.home_clipboard_link_error, Toast.LENGTH_SHORT).show()

    /**
     * The parent receives the address under the bundle key "url".
     */
    override fun openUrl(url: String) = parentFragmentManager.setFragmentResult("request_key_open_url", bundleOf("url" to url))

    /**
     * id is this fragment's container, so LoginFragment takes its place; the back-stack entry
     * brings the start page back when the user presses Back.
     */
    override fun openLoginUrl(url: String) {
        parentFragmentManager.beginTransaction().replace(id, LoginFragment.newInstance(url)).addToBackStack(null).commit()
    }

    /**
     * The dialog is shown in the child manager under its class name, and redirectFrom is passed to
     * it unchanged.
     */
    override fun openPrices(redirectFrom: String) =
        SubscriptionPricesDialog.newInstance(redirectFrom).show(childFragmentManager, SubscriptionPricesDialog::class.java.name)

    override fun showLoading() = setVisible(R.id.pb_loading, true)

    override fun hideLoading() = setVisible(R.id.pb_loading, false)

    override fun setTimerBannerVisible(isVisible: Boolean) = setVisible(R.id.ll_timer_banner, isVisible)

    override fun setTimerText(text: String) {
        requireView().findViewById<TextView>(R.id.tv_timer).text = text
    }

    override fun setSubscriptionVisible(isVisible: Boolean) = setVisible(R.id.tv_subscription_banner, isVisible)

    /**
     * A disabled banner keeps its title, but its click listener does not fire.
     */
    override fun showBanner(title: String, isEnabled: Boolean) {
        val banner = requireView().findViewById<TextView>(R.id.tv_subscription_banner)
        banner.text = title
        banner.isEnabled = isEnabled
    }

    override fun showDuplicatesRemoved() = setVisible(R.id.tv_duplicates_removed, true)

    override fun hideDuplicatesRemoved() = setVisible(R.id.tv_duplicates_removed, false)

    /**
     * Setting isVisible to false makes the view GONE, so a hidden row gives up its space in the
     * layout.
     */
    private fun setVisible(viewId: Int, isVisible: Boolean) {
        requireView().findViewById<View>(viewId).isVisible = isVisible
    }

    /**
     * Maps each button id to its site for the shortcuts set up from IdsProvider; Facebook has its
     * own listener and is not listed here.
     */
    companion object {
        private val SOCIAL_SITES = mapOf(
            R.id.bv_youtube to "https://m.youtube.com/",
            R.id.bv_instagram to "https://www.instagram.com/",
            R.id.bv_twitter to "https://mobile.twitter.com/",
        )
    }
}
