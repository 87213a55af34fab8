/*
 * Hosts four file tabs in a pager and relays toolbar, badge, banner and fragment-result traffic
 * between them and a Moxy presenter. onViewCreated wires the toolbar menu, sets the pager adapter,
 * listens for tab changes and only then attaches the mediator that builds the tabs. The FilesView
 * methods are the presenter's way back into the screen. The pages are child fragments, so the
 * child fragment manager carries the results sent and listened for here. Every tab selection
 * writes the presenter's currentPosition and resets the toolbar.
 */
package app.files

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import app.di.binding.LayoutBinder
import app.main.CountState
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import zalnovel.getKoinScope
import zalnovel.presenterParams
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.files.NewFilesPresenter
import net.galvivik.helper.feature.files.databinding.FragmentFilesNewBinding
import sort.ui.SortDialog
import toolbar.ToolbarData

class FilesFragment : BaseFragment(R.layout.fragment_files_new), FilesView {

    /**
     * Bound to the fragment's view, so it is only usable while that view exists.
     */
    private val binding by viewBinding(FragmentFilesNewBinding::bind)
    /**
     * Resolved from the scope with presenterParams and held by Moxy, which calls the FilesView
     * methods below on this fragment.
     */
    internal val presenter by moxyPresenter {
        getKoinScope().get<NewFilesPresenter> { presenterParams() }
    }
    /**
     * Created anew in each onViewCreated, so each new view gets a fresh adapter.
     */
    private var pagerAdapter : FilesPagerAdapter? = null

    private fun setupMenuItem(
        toolbar: Toolbar,
        toolbarData: ToolbarData,
        fragment: FilesFragment,
        resId: Int
    ) {
        val item = toolbar.menu.findItem(resId)
        // An item is shown only when its id is in menuIds, and only shown items get a click
        // listener attached here, so a hidden item keeps any listener set on it earlier.
        item.isVisible = toolbarData.menuIds.contains(resId)
        if (item.isVisible) {
            item.setOnMenuItemClickListener(MenuItemClickListener(fragment, resId))
        }
    }

    override fun setBannerVisible(visible: Boolean) {
        binding.flBannerContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun updateBadge(badgeState: CountState) {
        // The download badge lives in the custom view of tab 0; until the mediator has built the
        // tabs there is no such view, and the call does nothing.
        val badgeDownload = binding.tabLayout.getTabAt(0)?.customView?:return
        val pb = badgeDownload.findViewById<CircularProgressIndicator>(R.id.pb_badge)
        val tv = badgeDownload.findViewById<TextView>(R.id.tv_count)
        val iv = badgeDownload.findViewById<ImageView>(R.id.iv_pause)
        // Each state picks which of the three badge views show: Idle hides all of them, Empty
        // shows only the pause icon, Cancelled only the progress indicator, and Success shows the
        // indicator plus the count.
        when (badgeState) {
            is CountState.Idle -> {
                pb.visibility = View.GONE
                iv.visibility = View.GONE
                tv.visibility = View.GONE
            }
            is CountState.Empty -> {
                pb.visibility = View.GONE
                iv.visibility = View.VISIBLE
                tv.visibility = View.GONE
            }
            is CountState.Cancelled -> {
                pb.visibility = View.VISIBLE
                iv.visibility = View.GONE
                tv.visibility = View.GONE
            }
            is CountState.Success -> {
                pb.visibility = View.VISIBLE
                iv.visibility = View.GONE
                tv.visibility = View.VISIBLE
                val count = badgeState.count
                // Counts above nine are capped in the label, so 3 shows "3" and 12 shows "9+".
                tv.text = if (count < 10) {
                    count.toString()
                } else {
                    "9+"
                }
            }
        }
    }

    override fun showToolbar(toolbarData: ToolbarData) {
        val toolbar = binding.toolbar
        toolbar.title = toolbarData.title
        // The toolbar is left without a navigation icon when toolbarData.icon is null or the
        // toolbar has no context.
        toolbar.navigationIcon = toolbarData.icon?.let { id -> toolbar.context?.let { context -> AppCompatResources.getDrawable(context, id) } }
        // Every listed menu item is recomputed on each call, so an item missing from menuIds is
        // hidden again even if an earlier call showed it.
        setupMenuItem(toolbar, toolbarData, this, R.id.action_share)
        setupMenuItem(toolbar, toolbarData, this, R.id.action_delete)
        setupMenuItem(toolbar, toolbarData, this, R.id.action_select_all)
        setupMenuItem(toolbar, toolbarData, this, R.id.action_unselect_all)
        setupMenuItem(toolbar, toolbarData, this, R.id.action_sort)
        setupMenuItem(toolbar, toolbarData, this, R.id.action_display_type)
        setupMenuItem(toolbar, toolbarData, this, R.id.action_convert)
    }

    override fun setDisplayTypeIcon(icon: Drawable?) {
        binding.toolbar.menu.findItem(R.id.action_display_type).icon = icon
    }

    override fun showSortDialog() {
        SortDialog().show(childFragmentManager, null)
    }

    override fun setSortIcon(icon: Drawable?) {
        binding.toolbar.menu.findItem(R.id.action_sort).icon = icon
    }

    override fun listenForResult(requestKeys: Set<String>, listener: (String, Bundle) -> Unit) {
        // One listener serves all the keys and receives the key as its first argument. Registering
        // again for the same key replaces the earlier listener, and delivery follows this
        // fragment's lifecycle.
        requestKeys.forEach { childFragmentManager.setFragmentResultListener(it, this, listener) }
    }

    override fun sendFragmentResult(bundle: Bundle, requestKey: String) {
        // The result goes to whatever listener is registered for requestKey on the child fragment
        // manager, which is how pages hosted by the pager receive it.
        childFragmentManager.setFragmentResult(requestKey, bundle)
    }

    override fun selectTab(position: Int){
        val tabToSelect = binding.tabLayout.getTabAt(position)
        // The tab is selected first so that onTabSelected updates the presenter and toolbar; the
        // pager then jumps to the page without smooth scrolling.
        binding.tabLayout.selectTab(tabToSelect, true)
        binding.viewPager.setCurrentItem(position, false)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.toolbar) {
            setNavigationOnClickListener {
                presenter.onBackClick()
            }
            // Forwards clicks to the presenter by item id; returning true marks every click as
            // handled, including ids that are not listed.
            setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.action_sort -> presenter.onSortClick()
                    R.id.action_display_type -> presenter.onDisplayIconClick()
                    R.id.action_share -> presenter.onShareClick()
                    R.id.action_delete -> presenter.onDeleteClick()
                    R.id.action_select_all -> presenter.onSelectAll ()
                    R.id.action_unselect_all -> presenter.onDeselectAll()
                }
                return@OnMenuItemClickListener true
            })
            // The starting menu matches the toolbar set on tab selection, where only sort and
            // display type are shown.
            menu.findItem(R.id.action_sort).isVisible = true
            menu.findItem(R.id.action_display_type).isVisible = true
            menu.findItem(R.id.action_share).isVisible = false
            menu.findItem(R.id.action_delete).isVisible = false
            menu.findItem(R.id.action_select_all).isVisible = false
            menu.findItem(R.id.action_unselect_all).isVisible = false
            menu.findItem(R.id.action_convert).isVisible = false
        }

        pagerAdapter = FilesPagerAdapter(this)
        binding.viewPager.adapter = pagerAdapter

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Each selection stores the position in the presenter, sends a disable-select-mode
            // key, resets the toolbar and logs the tab. For example, position 2 sends
            // request_key_images_disable_select_mode and logs tab_name images.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val filesPresenter = presenter
                val position = tab.position
                filesPresenter.currentPosition = position
                // Each tab except downloads leaves its select mode when switched to
                val requestKey = when (position) {
                    1 -> "request_key_video_disable_select_mode"
                    2 -> "request_key_images_disable_select_mode"
                    3 -> "request_key_audio_disable_select_mode"
                    else -> ""
                }
                // Sent through the presenter's view state with an empty bundle, so the key alone
                // carries the message.
                filesPresenter.viewState.sendFragmentResult(Bundle(0), requestKey)
                val title = filesPresenter.context.getString(R.string.files_title)
                // A null icon and a menu of only sort and display type, so whatever menu the
                // previous tab showed is replaced.
                val toolbarData = ToolbarData(
                    null, title,
                    setOf(R.id.action_sort, R.id.action_display_type), filesPresenter.currentPosition
                )
                filesPresenter.viewState.showToolbar(toolbarData)
                val tabName = when (position) {
                    0 -> "downloads"
                    1 -> "videos"
                    2 -> "images"
                    3 -> "audios"
                    else -> "wrong_position"
                }
                filesPresenter.analytics.logEvent("files_tab_click", mapOf("tab_name" to tabName))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Attached after the adapter is set, because the mediator needs the pager's adapter to
        // create one tab per page, and it then keeps the tabs and pages in step.
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager,
            FilesTabConfigurator(this),
        ).attach()
        // The banner binding follows the view's lifecycleScope, so it ends with the view.
        getKoinScope().get<LayoutBinder>().attachLifecycle(
            binding.flBannerContainer,
            viewLifecycleOwner.lifecycleScope,
        )
    }
}
