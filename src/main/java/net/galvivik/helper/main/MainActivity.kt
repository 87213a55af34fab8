/*
 * Hosts the main screen: a bottom bar switches between a browser tab and a files tab that are kept
 * as fragments in one container and hidden or shown, a separate container holds the media player,
 * and settings is laid over everything. The activity is the Moxy view of MainPresenter. The
 * presenter drives it through the MainView methods, and the activity sends taps, permission
 * results and new intents back to the presenter. Events from the shared MainViewModel reach the
 * presenter through the handler registered in onCreate. The ads service follows the resume, pause
 * and destroy callbacks.
 */
package net.galvivik.helper.main

import app.ads.AdsService
import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import browser.BrowserFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.files.FilesFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.main.CountState
import app.main.MainViewModel
import menu.DocumentsFragment
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import moxy.presenterScope
import net.galvivik.helper.browser.settings.SettingsFragment
import net.galvivik.helper.databinding.ActivityMainBinding
import net.galvivik.helper.lib.navbar.NavigationBar
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import permissions.PermissionRequester
import app.player.ui.PlayerFragment
import startup.NavigateToNextEvents
import startup.BadgeStateEvents
import app.startup.MainView
import startup.IncomingIntentEvents
import startup.DialogFragmentEvents

/**
 * Main app page MVP, using Moxy
 */
class MainActivity : MvpAppCompatActivity(R.layout.activity_main), MainView {
    private val binding by viewBinding(ActivityMainBinding::bind)

    /**
     * Koin builds the presenter with this activity as its parameter, and moxyPresenter leaves the
     * presenter's lifetime to Moxy.
     */
    internal val presenter by moxyPresenter { get<MainPresenter> { parametersOf(this@MainActivity) } }
    private val adsService by inject<AdsService>()
    private val permissionRequester by inject<PermissionRequester>()
    /**
     * Both launchers are created during construction and report to the same presenter callback.
     * The grant launcher is used when the flag passed to showPermissionsDialog or
     * launchPermissionRequest is true, and the deny launcher otherwise.
     */
    private val grantLauncher = permissionRequester.registerGrantLauncher(this) { presenter.onPermissionsResult(it) }
    private val denyLauncher = permissionRequester.registerDenyLauncher(this) { presenter.onPermissionsResult(it) }

    /**
     * Holds the lazy delegate itself, so the view model is resolved only when onCreate reads
     * value.
     */
    private val mainViewModel = viewModel<MainViewModel>()

    /** The bar's state as last requested; a hide or show that is still animating counts. */
    private var barShown = true

    companion object {
        private const val BROWSER_TAG = "browser_tag"
        private const val FILES_TAG = "files_tag"
        private const val MEDIA_PLAYER_FRAGMENT_TAG = "MediaPlayerFragment"

        /**
         * create fragment by tag
         * @param args Bundle arguments for creating a fragment
         * @param tag Tag with which the fragment is selected
         * @param filesMode Open the files fragment instead of the documents one
         */
        private fun createFragment(args: Bundle?, tag: String, filesMode: Boolean): BaseFragment {
            // Only the two tab tags are accepted, and any other tag throws IllegalStateException.
            // The files tag yields FilesFragment when filesMode is true and DocumentsFragment when
            // it is false.
            return when (tag) {
                BROWSER_TAG -> BrowserFragment()
                FILES_TAG -> if (filesMode) FilesFragment() else DocumentsFragment()
                else -> error("Fragment not found")
            }.also { it.arguments = args }
        }
    }

    /**
     * Lays the content out behind the system bars
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        // Content is drawn behind the system bars, and the status bar icons are set to the light
        // style meant for a dark background.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, decorView).isAppearanceLightStatusBars = false
        setContentView(R.layout.activity_main)
        // Registers the four event sources and sends every event they produce to the presenter
        // through PresenterEventHandler.
        mainViewModel.value.observeEvents(this) {
            observers += NavigateToNextEvents
            observers += IncomingIntentEvents
            observers += DialogFragmentEvents
            observers += BadgeStateEvents
            onEventHandler = PresenterEventHandler(presenter)
        }
        // Attach the badge view to the files tab item
        with(this@MainActivity.binding.bottomNavigationBar) {
            // The inflated badge takes its layout params from the menu view but is attached to the
            // files item view, so it sits on that tab.
            val bottomView = (menuView as BottomNavigationMenuView)
            val filesItemView = bottomView.findItemView(R.id.navigation_files)
            val badge = LayoutInflater.from(context)
                .inflate(R.layout.navigation_badge, (bottomView), false)
            (filesItemView as BottomNavigationItemView).addView(badge)
        }
        // The listener also receives a reselection flag, which the browser branch uses.
        this@MainActivity.binding.bottomNavigationBar.setListener { item, isReselected ->
            when (item.itemId) {
                R.id.navigation_browser -> {
                    presenter.viewState.openScreenWithArgs(null, BROWSER_TAG, presenter.filesMode)
                    presenter.analytics.logEvent("app_browser_click", emptyMap())
                    if (isReselected) {
                        // Only a repeated tap on the browser tab sends this extra result, so a
                        // listener on that key can tell a reselection from a switch.
                        presenter.viewState.deliverFragmentResult(
                            bundleOf("key_already_selected" to true),
                            "request_key_home_bottom_navigation_click_browser",
                        )
                    }
                }
                R.id.navigation_files -> {
                    // The change result is delivered before the files screen is opened, with an
                    // empty bundle.
                    presenter.viewState.deliverFragmentResult(Bundle.EMPTY, "request_key_files_bottom_navigation_changed")
                    presenter.viewState.openScreenWithArgs(null, FILES_TAG, presenter.filesMode)
                    presenter.analytics.logEvent("app_files_click", emptyMap())
                }
                // Settings covers the main screen, bar included, on the back stack: back returns.
                R.id.navigation_settings -> supportFragmentManager.commit {
                    add(android.R.id.content, SettingsFragment())
                    addToBackStack(null)
                }
            }
        }
    }

    override fun onDestroy() {
        adsService.destroyBanner()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The intent is stored on the presenter before anything else so that handleIntent reads
        // it. Intent events are collected only when no collection job is active, which keeps
        // repeated intents from adding collectors. Without permissions, the dialog opens with
        // true, so its button launches the grant launcher.
        presenter.intent = intent
        if (presenter.permissionsChecker.hasPermissions(presenter.context)) {
            presenter.handleIntent()
            if (presenter.intentEventsJob?.isActive != true) presenter.intentEventsJob = presenter.intentEvents.observe()
                .onEach { presenter.onIntentEvent(it) }
                .launchIn(presenter.presenterScope)
        } else {
            presenter.viewState.showPermissionsDialog(true)
        }
    }

    override fun onPause() {
        super.onPause()
        adsService.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        adsService.onResume(this)
        // Starts collecting the starting dialogs in the presenter's scope each time the activity
        // resumes.
        presenter.startingDialogs.observe().launchIn(presenter.presenterScope)
    }

    override fun selectNavigationItem(id: Int) {
        binding.bottomNavigationBar.selectedItemId = id
    }

    override fun selectFirstNavigationItem() {
        with(binding.bottomNavigationBar) {
            // Selects whatever item is first in the menu, and menu[0] throws if the menu is empty.
            selectedItemId = menu[0].itemId
        }
    }

    override fun reopenPlayer() {
        // Does nothing when no player fragment exists under the tag. Otherwise the container is
        // made visible, and the existing fragment is put back with a back stack entry named after
        // the tag, so back pops it.
        supportFragmentManager.findFragmentByTag(MEDIA_PLAYER_FRAGMENT_TAG)?.let {
            findViewById<FragmentContainerView>(R.id.fc_media_player_container).isVisible = true
            supportFragmentManager.commit {
                replace(
                    R.id.fc_media_player_container,
                    it,
                    MEDIA_PLAYER_FRAGMENT_TAG,
                )
                setReorderingAllowed(true)
                addToBackStack(MEDIA_PLAYER_FRAGMENT_TAG)
            }
        }
    }

    override fun openPlaylistItem(currentTab: Int) {
        // Opens the player on the given playlist tab, with an empty path and an empty uri.
        val playerFragment = PlayerFragment.newInstance("", currentTab, true, "")
        findViewById<FragmentContainerView>(R.id.fc_media_player_container).isVisible = true
        supportFragmentManager.commit {
            replace(
                R.id.fc_media_player_container,
                playerFragment,
                MEDIA_PLAYER_FRAGMENT_TAG,
            )
            setReorderingAllowed(true)
            addToBackStack(MEDIA_PLAYER_FRAGMENT_TAG)
        }
    }

    override fun openMediaFile(uri: String, path: String) {
        // Opens one file on tab 0, passing both its path and its uri.
        val playerFragment = PlayerFragment.newInstance(path, 0, true, uri)
        findViewById<FragmentContainerView>(R.id.fc_media_player_container).isVisible = true
        supportFragmentManager.commit {
            replace(
                R.id.fc_media_player_container,
                playerFragment,
                MEDIA_PLAYER_FRAGMENT_TAG,
            )
            setReorderingAllowed(true)
            addToBackStack(MEDIA_PLAYER_FRAGMENT_TAG)
        }
    }

    override fun setNavigationBarVisible(enable: Boolean) {
        with(binding.bottomNavigationBar) {
            // Skips the animation when the bar is already in, or on its way to, the requested
            // state. When hidden, the bar slides down by its own height, for example 56 px for a
            // 56 px bar, and is moved back to 0 when shown.
            if (barShown != enable) {
                barShown = enable
                val endY = if (enable) {
                    0f
                } else {
                    height.toFloat()
                }
                val duration = if (enable) {
                    300L
                } else {
                    100L
                }
                // When showing, the bar is made visible as the animation starts. When hiding, it
                // is made invisible only at the end, so the slide can be seen either way, and the
                // plug view follows the bar. Example: hiding a 56 px bar animates translationY
                // from 0 to 56 over 100 ms, while showing animates back to 0 over 300 ms.
                animate()
                    .setListener(
                        object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                                if (enable) {
                                    isVisible = true
                                    binding.plugBottomNavigationBar.isVisible = true
                                }
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                if (!enable) {
                                    isVisible = false
                                    binding.plugBottomNavigationBar.isVisible = false
                                }
                            }

                            override fun onAnimationCancel(animation: Animator) = Unit

                            override fun onAnimationRepeat(animation: Animator) = Unit
                        },
                    )
                    .translationY(endY)
                    .setDuration(duration)
            }
        }
    }

    override fun showDownloadsBadge(number: CountState) {
        // The count state is passed on unchanged, and the bar decides how to display it.
        binding.bottomNavigationBar.setBadgeState(number)
    }

    override fun startExternalIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun finishScreen() {
        finish()
    }

    override fun initAds() {
        // Ads are set up with the activity's lifecycle scope, so work started there ends with the
        // activity.
        adsService.initIronSource(this, lifecycleScope)
    }

    override fun showPermissionsDialog(isProgress: Boolean) {
        // The dialog can't be cancelled, so the positive button is the only way out. isProgress
        // picks which launcher that button starts.
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(R.layout.dialog_request_permissions)
            .setPositiveButton(R.string.app_ok) { _, _ ->
                if (isProgress) {
                    grantLauncher.launch(Unit)
                } else {
                    denyLauncher.launch(Unit)
                }
            }
            .setCancelable(false)
        dialog.show()
    }

    override fun checkNavigationItem(itemId: Int) {
        // An id missing from the menu is ignored. Unlike selectNavigationItem, this only marks the
        // item checked and does not set selectedItemId.
        binding.bottomNavigationBar.menu.findItem(itemId)?.let {
            it.isChecked = true
        }
    }

    override fun showFragment(dialog: DialogFragment) {
        // Shown without a tag, so it can't be found later with findFragmentByTag.
        dialog.show(supportFragmentManager, null)
    }

    override fun launchPermissionRequest(show: Boolean) {
        if (show) {
            grantLauncher.launch(Unit)
        } else {
            denyLauncher.launch(Unit)
        }
    }

    override fun deliverFragmentResult(bundle: Bundle, requestKey: String) {
        // The bundle goes to whichever listener is registered for requestKey on
        // supportFragmentManager.
        supportFragmentManager.setFragmentResult(requestKey, bundle)
    }

    /**
     * Every tab fragment is hidden, and then the requested one is added, rebuilt or shown, all in
     * one transaction. Example: the browser is showing and files is tapped for the first time, so
     * the browser is hidden and a new files fragment is added. A later browser tap with null args
     * just shows the existing browser again. Non-null args replace the existing fragment with a
     * fresh one that carries those args. With null args, an existing files fragment is reused
     * whatever filesMode is.
     */
    override fun openScreenWithArgs(args: Bundle?, tag: String, filesMode: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        supportFragmentManager.fragments.filter {
            it.tag in arrayOf(FILES_TAG, BROWSER_TAG)
        }.forEach {
            transaction.hide(it)
        }
        val currentFragment = supportFragmentManager.findFragmentByTag(tag)
        if (currentFragment == null) {
            transaction.add(R.id.fc_fragment_container, createFragment(args, tag, filesMode), tag)
        } else if (args != null) {
            transaction.remove(currentFragment)
            transaction.add(R.id.fc_fragment_container, createFragment(args, tag, filesMode), tag)
        } else {
            transaction.show(currentFragment)
        }
        transaction.commit()
    }

    /**
     * Runs the caller's lambda right away with the activity's fragment manager.
     */
    override fun runWithFragmentManager(launcher: (FragmentManager) -> Unit) {
        launcher(supportFragmentManager)
    }

    override fun showDisableAdsDialog(launcher: (FragmentManager) -> Unit) {
        // Works like runWithFragmentManager: the lambda does the work with supportFragmentManager.
        launcher(supportFragmentManager)
    }
}
