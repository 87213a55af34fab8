/*
 * Implements four callback interfaces on one class, and each override casts the untyped target to
 * the type it needs, so only the interface matching the registered target can run without a
 * ClassCastException.
 */
package app.listeners

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.example.savefromNew.R
import com.my.target.b0_2
import moveto.MoveToDialog
import playerutil.ListenerList

/** Shared callback; [target] is a myTarget view, a playback snapshot or the move-to dialog, depending on where it is registered. */
class PlayerMenuListener(@JvmField val target: Any) :
    ListenerList.Action<Any>, b0_2.e_2.a_2, PlaybackComponent.Callback, Toolbar.OnMenuItemClickListener {

    override fun a() {
        b0_2.g(target as b0_2)
    }

    override fun invoke(listener: Any) {
        val playbackSnapshot = target as PlaybackSnapshot
        (listener as PlaybackEngine.Listener).onPlayerError(playbackSnapshot.error)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val dialog = target as MoveToDialog
        val itemId = item.itemId
        // Only the close and new-folder items act; every item, including unknown ones, returns
        // true and counts as handled.
        if (itemId != R.id.action_close) {
            if (itemId == R.id.action_new_folder) {
                val presenter = dialog.presenter
                presenter.viewState.showNewFolderDialog(presenter.currentFolder)
            }
        } else {
            dialog.presenter.viewState.close()
        }
        return true
    }
}
