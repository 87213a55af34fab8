/*
 * Shows the downloads page on the shared media-files base, with its presenter taken from the
 * fragment's Koin scope. This page ignores selection mode, convert status, loading and progress.
 * Its rows use MediaListAdapterImpl, which is given the base class's click handler.
 */
package downloads

import android.os.Bundle
import app.convert.di.ConvertStatusUseCase
import app.media.files.BaseMediaFilesFragment
import medialist.MediaListAdapterImpl
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.files.base.BaseMediaPresenter
import net.galvivik.helper.feature.files.children.downloads.DownloadsPresenter
import zalnovel.getKoinScope

/** Page 0 of the files tab: every downloaded video, audio and image. */
class DownloadsFragment : BaseMediaFilesFragment() {

    override val presenter: BaseMediaPresenter by moxyPresenter {
        getKoinScope().get<DownloadsPresenter>()
    }

    override fun setSelectionMode(selectionMode: Boolean, onlyOneSelected: Boolean) = Unit
    override fun showConvertStatus(runningState: ConvertStatusUseCase.Running) = Unit
    override fun setLoading(loading: Boolean) = Unit
    override fun setProgressVisible(visible: Boolean) = Unit

    override fun createAdapter(onItemClick: (Any, Bundle) -> Unit) = MediaListAdapterImpl(onItemClick)
}
