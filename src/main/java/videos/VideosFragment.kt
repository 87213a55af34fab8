package videos

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.example.savefromNew.R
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
    /** The running batch convert: the file being converted and its place in the batch. */
    override fun showConvertStatus(runningState: ConvertStatusUseCase.Running) {
        val view = view ?: return
        view.findViewById<TextView>(R.id.tv_convert_title).text = runningState.title
        view.findViewById<TextView>(R.id.tv_convert_subtitle).text = runningState.subtitle
    }

    override fun setLoading(loading: Boolean) = Unit
    override fun setProgressVisible(visible: Boolean) {
        view?.findViewById<View>(R.id.ll_convert_status)?.isVisible = visible
    }

    override fun createAdapter(onItemClick: (Any, Bundle) -> Unit) = MediaListAdapterImpl(onItemClick)
}
