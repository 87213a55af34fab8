package zalnovel

import android.content.Context
import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

fun Context.getColorCompat(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

fun Toolbar.setToolbarBackground(@ColorRes color: Int) = setBackgroundColor(context.getColorCompat(color))


/** The type icon of a file extension (placeholder of file thumbnails). */
fun typeIcon(extension: String): Int = when {
    FileTypes.isAudio(extension) -> com.example.savefromNew.R.drawable.ic_app_type_audio
    FileTypes.isVideo(extension) -> com.example.savefromNew.R.drawable.ic_app_type_video
    FileTypes.isImage(extension) -> com.example.savefromNew.R.drawable.ic_app_type_image
    FileTypes.isPdf(extension) -> com.example.savefromNew.R.drawable.ic_app_type_pdf
    FileTypes.isFolder(extension) -> com.example.savefromNew.R.drawable.ic_app_type_folder
    else -> com.example.savefromNew.R.drawable.ic_app_type_document
}
