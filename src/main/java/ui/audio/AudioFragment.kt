package ui.audio

import app.convert.di.ConvertStatusUseCase
import media.BaseMediaFragment
import moxy.ktx.MoxyKtxDelegate
import net.galvivik.helper.feature.files.base.BaseMediaPresenter
import net.galvivik.helper.feature.files.children.audio.AudioPresenter
import org.koin.android.ext.android.getKoinScope
import ui.adapter.MediaFilesAdapter
import ui.audio.adapter.AudioItemDelegate

class AudioFragment : BaseMediaFragment() {

  /**
   * The tag keys the presenter in Moxy's store. Koin is asked only when no stored presenter exists
   * under it.
   */
  private val presenter: AudioPresenter by MoxyKtxDelegate(
    mvpDelegate,
    AudioPresenter::class.java.name + ".presenter"
  ) { getKoinScope().get<AudioPresenter>() }

  override fun createAdapterItem(listener: Function2<*, *, *>): MediaFilesAdapter {
    return AudioItemDelegate(
      listener = listener
    )
  }

  /**
   * The audio list ignores empty state, player state, conversion and selection updates from the
   * base fragment.
   */
  override fun setEmptyState(isEmpty: Boolean) = Unit

  override fun onPlayerStateChanged(first: Boolean, second: Boolean) = Unit

  override fun onConvertData(convertData: ConvertStatusUseCase.RunningState) = Unit

  override fun onSelectionModeChanged(enabled: Boolean) = Unit

  /**
   * The base fragment gets its presenter through this.
   */
  override fun createPresenter(): BaseMediaPresenter = presenter
}
