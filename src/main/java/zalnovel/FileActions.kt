package zalnovel

import android.content.Context
import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategy

fun Context.getColorCompat(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

fun Toolbar.setToolbarBackground(@ColorRes color: Int) = setBackgroundColor(context.getColorCompat(color))

/**
 * Base of the hand-written Moxy view states: each view call becomes one command, tagged with the
 * method name. Commands share one class, so "add to end single" is kept by tag
 * (AddToEndSingleTagStrategy) rather than by command class, whichever of the two a caller names.
 */
abstract class CommandViewState<V : MvpView> : MvpViewState<V>() {
    protected fun command(tag: String, strategy: Class<out StateStrategy>, call: (V) -> Unit) {
        val byTag = if (strategy == AddToEndSingleStrategy::class.java) AddToEndSingleTagStrategy::class.java else strategy
        val command = object : ViewCommand<V>(tag, byTag) {
            override fun apply(mvpView: V) = call(mvpView)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }
}

/** The type icon of a file extension (placeholder of file thumbnails). */
fun typeIcon(extension: String): Int = when {
    FileTypes.isAudio(extension) -> com.example.savefromNew.R.drawable.ic_app_type_audio
    FileTypes.isVideo(extension) -> com.example.savefromNew.R.drawable.ic_app_type_video
    FileTypes.isImage(extension) -> com.example.savefromNew.R.drawable.ic_app_type_image
    FileTypes.isPdf(extension) -> com.example.savefromNew.R.drawable.ic_app_type_pdf
    FileTypes.isFolder(extension) -> com.example.savefromNew.R.drawable.ic_app_type_folder
    else -> com.example.savefromNew.R.drawable.ic_app_type_document
}
