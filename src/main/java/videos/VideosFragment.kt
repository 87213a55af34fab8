package videos

import android.os.Bundle
import app.convert.di.ConvertStatusUseCase
import app.media.files.BaseMediaFilesFragment
import medialist.MediaListAdapterImpl
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.files.base.BaseMediaPresenter
import net.galvivik.helper.feature.files.children.video.VideoPresenter
import zalnovel.getKoinScope

/** Page 1 of the files tab: the videos in the download folder. */
class VideosFragment : BaseMediaFilesFragment() {

    override val presenter: BaseMediaPresenter by moxyPresenter {
        getKoinScope().get<VideoPresenter>()
    }

    override fun setSelectionMode(selectionMode: Boolean, onlyOneSelected: Boolean) = Unit
    override fun setSortOrder(runningState: ConvertStatusUseCase.Running) = Unit
    override fun setLoading(loading: Boolean) = Unit
    override fun setProgressVisible(visible: Boolean) = Unit

    override fun createAdapter(onItemClick: (Any, Bundle) -> Unit) = MediaListAdapterImpl(onItemClick)
}
