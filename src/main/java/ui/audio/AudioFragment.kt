/*
 * Shows audio files in the base media-files screen. It exposes the AudioPresenter as the base
 * presenter and builds an AudioFilesAdapter that forwards item events to the given listener. The
 * progress, selection, convert-status and loading callbacks do nothing here.
 */
package ui.audio

import android.os.Bundle
import app.convert.di.ConvertStatusUseCase
import app.media.files.BaseMediaFilesFragment
import moxy.ktx.MoxyKtxDelegate
import net.galvivik.helper.feature.files.base.BaseMediaPresenter
import net.galvivik.helper.feature.files.children.audio.AudioPresenter
import org.koin.android.ext.android.getKoinScope
import ui.adapter.MediaFilesAdapter
import ui.audio.adapter.AudioFilesAdapter

class AudioFragment : BaseMediaFilesFragment() {

  /**
   * Moxy stores the presenter under this tag, so the Koin lookup runs only when no presenter is
   * kept for it, and a recreated fragment reuses the stored one.
   */
  private val audioPresenter: AudioPresenter by MoxyKtxDelegate(
    mvpDelegate,
    AudioPresenter::class.java.name + ".presenter"
  ) { getKoinScope().get<AudioPresenter>() }

  override fun createAdapter(listener: (Any, Bundle) -> Unit): MediaFilesAdapter {
    return AudioFilesAdapter(
      listener = listener
    )
  }

  override fun setProgressVisible(visible: Boolean) = Unit

  override fun setSelectionMode(selectionMode: Boolean, onlyOneSelected: Boolean) = Unit

  override fun showConvertStatus(runningState: ConvertStatusUseCase.Running) = Unit

  override fun setLoading(loading: Boolean) = Unit

  override val presenter: BaseMediaPresenter
    get() = audioPresenter
}
