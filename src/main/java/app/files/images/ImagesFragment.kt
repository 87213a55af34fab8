/*
 * Images tab of the media-files screen: it plugs an ImagesPresenter into BaseMediaFilesFragment
 * and supplies a MediaListAdapterImpl for its list. The convert-status, loading, progress and
 * selection-mode callbacks are accepted but do nothing here.
 */
package app.files.images

import android.os.Bundle
import app.convert.di.ConvertStatusUseCase
import app.media.files.BaseMediaFilesFragment
import zalnovel.getKoinScope
import medialist.MediaListAdapterImpl
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.files.base.BaseMediaPresenter
import net.galvivik.helper.feature.files.children.images.ImagesPresenter
import ui.adapter.MediaFilesAdapter

class ImagesFragment : BaseMediaFilesFragment() {

    /**
     * The presenter comes from the Koin scope through moxyPresenter and is exposed as the base
     * class's presenter property, so shared code talks to it as a BaseMediaPresenter.
     */
    private val imagesPresenter by moxyPresenter {
        getKoinScope().get<ImagesPresenter>()
    }

    override val presenter: BaseMediaPresenter
        get() = imagesPresenter

    override fun showConvertStatus(runningState: ConvertStatusUseCase.Running) {

    }

    override fun setLoading(loading: Boolean) {

    }

    override fun setProgressVisible(visible: Boolean) {

    }

    override fun setSelectionMode(selectionMode: Boolean, onlyOneSelected: Boolean) {

    }

    /**
     * The base fragment's item-click callback is passed straight to the adapter, which reports
     * each click with its item and a Bundle.
     */
    override fun createAdapter(onItemClick: (Any, Bundle) -> Unit): MediaFilesAdapter {
        return MediaListAdapterImpl(onItemClick)
    }

}
