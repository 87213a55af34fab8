/*
 * A bottom-sheet dialog that shows the player's queue for PlayListPresenter. The presenter fills
 * it through showProgress, showTitle and showPlaylist, notifies the parent through sendResult and
 * dismisses it through close.
 */
package app.player.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import com.example.savefromNew.R
import jk.PlayListView
import kk.PlaylistItemUi
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.player.playlist.PlayListPresenter
import org.koin.android.ext.android.get

/** The player's playlist sheet: the queue, the current item marked, and the next item's name. */
class PlayListDialog : MvpAppCompatDialogFragment(), PlayListView {

    val presenter by moxyPresenter { get<PlayListPresenter>() }

    override fun getTheme(): Int = R.style.AppBottomSheetTransparentDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_play_list, container, false)

    /**
     * A cancel, by Back or by a tap outside, refreshes the playlist; a dismissal through close()
     * does not reach onCancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        presenter.refreshPlaylist()
    }

    override fun showProgress(visible: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.pb_play_list).isVisible = visible
    }

    override fun showTitle(title: String) {
        requireView().findViewById<TextView>(R.id.tv_play_list_title).text = title
    }

    override fun showPlaylist(currentIndex: Int, items: List<PlaylistItemUi>) {
        val list = requireView().findViewById<LinearLayout>(R.id.ll_play_list_items)
        // Rows are rebuilt on every call, so a repeated call replaces the list instead of adding
        // to it. The root of item_play_list must be a TextView.
        list.removeAllViews()
        items.forEach { item ->
            list.addView((layoutInflater.inflate(R.layout.item_play_list, list, false) as TextView).apply {
                text = item.name
                isSelected = item.isSelected
                // An item that is selected but paused is marked selected without being activated.
                isActivated = item.isSelected && item.isPlaying
            })
        }
    }

    override fun sendResult(requestKey: String) {
        // The empty bundle carries nothing; the request key alone is the signal. It goes through
        // the dialog's parent manager, which is PlayerFragment's child manager when showPlayList
        // opens the dialog.
        setFragmentResult(requestKey, Bundle())
    }

    override fun close() {
        // State loss is allowed, so closing the dialog after the state is saved does not throw.
        dismissAllowingStateLoss()
    }
}
