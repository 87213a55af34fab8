package zalnovel

import android.content.Context
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

/** File kinds by extension ("mp4") or by MIME type ("video/mp4"). */
object FileTypes {
    private fun mimeOf(typeOrExtension: String?): String {
        val value = typeOrExtension.orEmpty().lowercase()
        return if ('/' in value) value else MimeTypeMap.getSingleton().getMimeTypeFromExtension(value).orEmpty()
    }

    fun isVideo(typeOrExtension: String?) = mimeOf(typeOrExtension).startsWith("video/")
    fun isImage(typeOrExtension: String?) = mimeOf(typeOrExtension).startsWith("image/")
    fun isAudio(typeOrExtension: String?) = mimeOf(typeOrExtension).startsWith("audio/")
    fun isPdf(typeOrExtension: String?) = mimeOf(typeOrExtension) == "application/pdf"
    fun isFolder(extension: String?) = extension.isNullOrEmpty()

    /** The content Uri other apps may read the file through. */
    fun getUriForFile(context: Context, authority: String, file: File) = FileProvider.getUriForFile(context, authority, file)
}

object PathHelper {
    fun getName(path: String): String = path.substringAfterLast('/')
    fun getExtension(path: String): String = getName(path).substringAfterLast('.', "")
}
