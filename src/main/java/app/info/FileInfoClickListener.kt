/*
 * Gathers details about the file behind a files menu and passes them to the menu presenter's view
 * state as file info, then closes the menu. Images get their pixel size from the bitmap header.
 * Video and audio get their duration and frame size from MediaMetadataRetriever. Other types leave
 * both fields blank.
 */
package app.info

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.text.format.DateUtils
import android.text.format.Formatter
import android.view.View
import files.menu.FilesMenuDialogFragment
import zalnovel.FileTypes
import zalnovel.typeIcon
import java.io.File
import java.text.DateFormat
import java.util.Date

/** Files menu info row: reads the file's date, weight, duration and size and opens the file info sheet. */
internal class FileInfoClickListener(private val fragment: FilesMenuDialogFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val presenter = fragment.presenter
        val file = File(presenter.path)
        var duration = ""
        var size = ""
        if (FileTypes.isImage(presenter.extension)) {
            // inJustDecodeBounds reads only the header, so no pixels are allocated. A file that
            // cannot be decoded leaves outWidth at or below 0, and size stays empty.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.path, bounds)
            if (bounds.outWidth > 0) size = "${bounds.outWidth}x${bounds.outHeight}"
        } else if (FileTypes.isVideo(presenter.extension) || FileTypes.isAudio(presenter.extension)) {
            // A file the retriever cannot read leaves both rows empty (hidden).
            runCatching {
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(file.path)
                // The duration arrives as text in milliseconds: "125000" becomes 125 s, which
                // shows as 02:05.
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                    ?.let { duration = DateUtils.formatElapsedTime(it / 1000) }
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                // Both dimensions must be present; if either is missing, size stays empty.
                if (width != null && height != null) size = "${width}x$height"
                retriever.release()
            }
        }
        presenter.viewState.showFileInfo(
            presenter.extension,
            presenter.path,
            DateFormat.getDateTimeInstance().format(Date(file.lastModified())),
            Formatter.formatFileSize(fragment.requireContext(), file.length()),
            duration,
            size,
            typeIcon(presenter.extension)
        )
        // The info is sent before the menu is closed.
        presenter.viewState.close()
    }
}
