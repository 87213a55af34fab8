/*
 * Hosts a toolbar, a tab strip and a six-page ViewPager2, and implements DocumentsView's toolbar,
 * sort dialog and fragment-result calls. Tab changes go to presenter.onTabSelected, and the
 * presenter answers through showToolbar, which decides which menu actions are visible. Results
 * pass through childFragmentManager: listenForResult registers keys there and sendFragmentResult
 * posts to them, so senders must use this same manager.
 */
package app.files.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.callbacks.TabConfigurator
import app.files.ToolbarMenuItemListener
import app.files.ViewClickListener
import app.files.images.ImagesFragment
import androidx.appcompat.content.res.AppCompatResources
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import downloads.DownloadsFragment
import net.galvivik.helper.feature.files.databinding.FragmentFilesNewBinding
import net.galvivik.helper.files.children.documents.DocumentsPresenter
import net.galvivik.helper.files.children.documents.DocumentsView
import sort.ui.SortDialog
import toolbar.ToolbarData
import ui.audio.AudioFragment
import videos.VideosFragment

/** The tabbed files screen of documents mode: toolbar, six tabs, their pages. */
abstract class BaseFilesFragment : BaseFragment(R.layout.fragment_files_new), DocumentsView {

    /**
     * Subclasses supply the presenter, and onViewCreated already calls it.
     */
    abstract val presenter: DocumentsPresenter

    /**
     * The delegate binds to the fragment's view, so the binding is only usable between view
     * creation and destruction.
     */
    private val binding by viewBinding(FragmentFilesNewBinding::bind)

    override fun showToolbar(toolbarData: ToolbarData) {
        val toolbar = binding.toolbar
        toolbar.title = toolbarData.title
        // icon is a drawable resource id. Null clears the navigation icon.
        toolbar.navigationIcon = toolbarData.icon?.let { AppCompatResources.getDrawable(toolbar.context, it) }
        // Each of these six items is shown exactly when its id is in menuIds. Every id must exist
        // in the toolbar menu, or findItem returns null and setting isVisible throws.
        listOf(
            R.id.action_sort, R.id.action_display_type, R.id.action_share,
            R.id.action_delete, R.id.action_select_all, R.id.action_unselect_all
        ).forEach { toolbar.menu.findItem(it).isVisible = it in toolbarData.menuIds }
    }

    override fun listenForResult(requestKeys: Set<String>, listener: (String, Bundle) -> Unit) {
        // Listeners follow this fragment's lifecycle on the child manager. Registering a key again
        // replaces its earlier listener.
        requestKeys.forEach { childFragmentManager.setFragmentResultListener(it, this, listener) }
    }

    override fun showSortDialog() {
        // Shown without a tag on the child manager, so its results reach the listeners registered
        // there.
        SortDialog().show(childFragmentManager, null)
    }

    override fun sendFragmentResult(bundle: Bundle, requestKey: String) {
        // A result set before any listener is registered is held until one is. A second result for
        // the same key replaces the first.
        childFragmentManager.setFragmentResult(requestKey, bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Menu clicks and the navigation button go to shared listener classes, each given this
        // fragment and type 1.
        binding.toolbar.setOnMenuItemClickListener(ToolbarMenuItemListener(this, 1))
        binding.toolbar.setNavigationOnClickListener(ViewClickListener(this, 1))
        // Built with this fragment, so the pages live in its child manager and are restored from
        // saved state with it.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 6
            // Each position must match the same tab index in TabConfigurator and in onTabSelected.
            // For example, position 5 is the downloads page.
            override fun createFragment(position: Int): Fragment = when (position) {
                1 -> VideosFragment()
                2 -> AudioFragment()
                3 -> ImagesFragment()
                5 -> DownloadsFragment()
                // All files and documents have no list page.
                else -> Fragment()
            }
        }
        // Only selection changes are forwarded; reselecting the current tab does nothing.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = presenter.onTabSelected(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
        // attach must come after the adapter is set, because the mediator needs it to create one
        // tab per page through TabConfigurator.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, TabConfigurator(this)).attach()
        // Reports the starting tab directly. With no tab selected, selectedTabPosition is -1 and
        // the clamp makes it 0.
        presenter.onTabSelected(binding.tabLayout.selectedTabPosition.coerceAtLeast(0))
    }
}
