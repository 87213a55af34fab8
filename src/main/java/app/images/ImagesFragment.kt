package app.images

import androidx.fragment.app.FragmentManager
import app.convert.di.ConvertStatusUseCase
import app.media.files.BaseMediaFilesFragment
import zalnovel.getKoinScope
import imagelist.ImagesAdapter
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.imageviewer.ImageViewerActivity
import net.galvivik.helper.files.children.images.ImagesPresenter
import net.galvivik.helper.files.common.BaseMediaPresenter
import ui.adapter.MediaFilesAdapter

class ImagesFragment : BaseMediaFilesFragment() {

    /**
     * Moxy keeps this presenter across configuration changes, and getPresenter hands the same
     * instance to the base class.
     */
    private val presenter: ImagesPresenter by moxyPresenter {
        getKoinScope().get<ImagesPresenter>()
    }

    override fun getPresenter(): BaseMediaPresenter {
        return presenter
    }

    override fun setSelectionMode(selectionMode: Boolean, force: Boolean) {
    }

    override fun setSortOrder(convertData: ConvertStatusUseCase.RunningState) {
    }

    override fun setLoading(isLoading: Boolean) {
    }

    override fun setProgressVisible(visible: Boolean) {
    }

    /**
     * Item clicks are forwarded to the click function supplied by the base fragment.
     */
    override fun createAdapter(clickFunction: (Any?, Any?) -> Unit): MediaFilesAdapter {
        return ImagesAdapter(clickFunction)
    }

    override fun runWithFragmentManager(launcher: (FragmentManager) -> Unit) {
    }

    /**
     * Opens ImageViewerActivity with an empty list, messageRes as the third argument and true.
     * Nothing happens when the fragment has no context.
     */
    override fun showMessageRes(messageRes: Int) {
        context?.also {
            startActivity(
                ImageViewerActivity.createIntent(
                    it,
                    emptyList(),
                    messageRes,
                    true
                )
            )
        }
    }
}
