package media

import base.FragmentHost
import com.example.savefromNew.R

open class MediaFilesFragment : FragmentHost(R.layout.fragment_media_files) {

    /**
     * A finishing activity never returns, so the presenter is released at once; a configuration
     * change keeps it for the recreated fragment.
     */
    final override fun onDestroy() {
        super.onDestroy()
        if (activity?.isFinishing == true) {
            mvpDelegate.onDestroy()
            return
        }
        if (activity?.isChangingConfigurations == true) return
        // The presenter is released only when this fragment or one of its parents is being removed
        var anyParentRemoving = false
        var parentFragment = parentFragment
        while (!anyParentRemoving && parentFragment != null) {
            anyParentRemoving = parentFragment.isRemoving
            parentFragment = parentFragment.parentFragment
        }
        if (isRemoving || anyParentRemoving) {
            mvpDelegate.onDestroy()
        }
    }
}
