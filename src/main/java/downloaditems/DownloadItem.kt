package downloaditems

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import net.galvivik.helper.lib.content.entities.Content

/**
 * One download sent to DownloadsService under "extra_download". For MERGE, [additionalUrl] is the
 * audio stream joined to the video at [url].
 */
@Parcelize
data class DownloadItem(
    val invokerUrl: String,
    val pageUrl: String,
    val name: String,
    val url: String,
    val format: String,
    val actionAfter: Content.ActionAfter,
    val additionalUrl: String = "",
) : Parcelable
