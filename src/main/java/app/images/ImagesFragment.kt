/*
 * Shows image files by plugging into BaseMediaFilesFragment: Moxy keeps an ImagesPresenter taken
 * from the Koin scope, and the list is built by ImagesAdapter around the click callback the base
 * class passes in.
 */
package app.images

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.convert.di.ConvertStatusUseCase
import app.media.files.BaseMediaFilesFragment
import zalnovel.getKoinScope
import imagelist.ImagesAdapter
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.files.children.images.ImagesPresenter
import ui.adapter.MediaFilesAdapter

class ImagesFragment : BaseMediaFilesFragment() {

    override val presenter: ImagesPresenter by moxyPresenter {
        getKoinScope().get<ImagesPresenter>()
    }

    /**
     * This and the view overrides below, except createAdapter, have empty bodies, so those calls
     * change nothing here and runWithFragmentManager never invokes its launcher.
     */
    override fun setSelectionMode(selectionMode: Boolean, force: Boolean) {
    }

    override fun showConvertStatus(convertData: ConvertStatusUseCase.Running) {
    }

    override fun setLoading(isLoading: Boolean) {
    }

    override fun setProgressVisible(visible: Boolean) {
    }

    override fun createAdapter(clickFunction: (Any, Bundle) -> Unit): MediaFilesAdapter {
        return ImagesAdapter(clickFunction)
    }

    override fun runWithFragmentManager(launcher: (FragmentManager) -> Unit) {
    }
}
