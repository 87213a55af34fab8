package app.files.images

import app.convert.di.ConvertStatusUseCase
import zalnovel.getKoinScope
import media.BaseMediaFragment
import medialist.MediaListAdapterImpl
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.files.base.BaseMediaPresenter
import net.galvivik.helper.feature.files.children.images.ImagesPresenter
import ui.adapter.MediaFilesAdapter

class ImagesFragment : BaseMediaFragment() {

    /**
     * Moxy keeps this presenter across configuration changes; the instance comes from this
     * fragment's Koin scope.
     */
    private val presenter by moxyPresenter {
        getKoinScope().get<ImagesPresenter>()
    }

    override fun providePresenter(): BaseMediaPresenter {
        return presenter
    }

    override fun onDataConverted(convertData: ConvertStatusUseCase.RunningState) {

    }

    override fun onLoadingStateChanged(isLoading: Boolean) {

    }

    override fun onEmptyStateChanged(isEmpty: Boolean) {

    }

    override fun onSelectionChanged(hasSelected: Boolean, allSelected: Boolean) {

    }

    /**
     * Images reuse the shared media list adapter, which reports item events through the base
     * fragment's callbacks.
     */
    override fun createAdapter(callbacks: Callbacks): MediaFilesAdapter {
        return MediaListAdapterImpl(callbacks)
    }

}
