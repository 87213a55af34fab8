/*
 * Click handler that, for action 0, sets playback speed to 0.5 on a PlayerSpeedDialog and, for any
 * other action, starts loading folders for a MoveToDialog. Loading starts from the presenter's
 * current path, passes through MoveToFolderLoader and MoveToFolderMapper on the IO dispatcher, and
 * ends in a MoveToFolderCollector, all sharing the presenter's pathState.
 */
package app.files.dialogs

import android.view.View
import zalnovel.flatMapThrough
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import moveto.MoveToDialog
import moveto.MoveToFolderCollector
import moveto.MoveToFolderLoader
import moveto.MoveToFolderMapper
import moxy.MvpAppCompatDialogFragment
import moxy.presenterScope

class MoveToButtonListener(
    private val fragment: MvpAppCompatDialogFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                (fragment as PlayerSpeedDialog).presenter.setSpeed(0.5f)
            }
            else -> {
                val dialog = fragment as MoveToDialog
                val presenter = dialog.presenter
                // The loader gets a mutable holder rather than a bare File, so it and this code
                // share one reference to the starting folder.
                val currentFolder = Ref.ObjectRef<File>()
                currentFolder.element = File(presenter.pathProvider.currentPath() + "/")
                val loader = flow(
                    MoveToFolderLoader(
                        presenter,
                        presenter.pathState,
                        currentFolder,
                        null,
                    )
                ).flatMapThrough(MoveToFolderMapper(presenter, presenter.pathState))
                    .flowOn(Dispatchers.IO)
                jh.o0_2(
                    MoveToFolderCollector(
                        presenter,
                        presenter.pathState,
                        null,
                    ),
                    loader
                ).launchIn(presenter.presenterScope)

            }
        }
    }
}
