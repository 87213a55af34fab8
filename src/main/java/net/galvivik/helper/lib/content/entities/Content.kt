/*
 * Describes found media as a Parcelable, serializable value: title, source, page url, an optional
 * script and the variants on offer, each with its format, quality, url and follow-up action.
 */
package net.galvivik.helper.lib.content.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import zalnovel.FileTypes

/** The media found behind one page: its title, where it came from and the files it offers. */
@Parcelize
@Serializable
data class Content(
    val title: String,
    val source: String,
    val url: String,
    val variants: List<Variant>,
    val script: String = "",
) : Parcelable {

    @Parcelize
    @Serializable
    data class Variant(
        val format: String,
        val quality: String,
        val url: String,
        val actionAfter: ActionAfter = ActionAfter.NONE,
        val extension: String = format,
    ) : Parcelable {
        /**
         * Computed from extension, which defaults to format, and checked in the order video,
         * audio, image: mp4 gives video/mp4 if FileTypes.isVideo accepts it, and an unmatched
         * extension gives an empty string. Having no backing field, it is neither parcelled nor
         * serialized.
         */
        val mimeType: String
            get() = when {
                FileTypes.isVideo(extension) -> "video/$extension"
                FileTypes.isAudio(extension) -> "audio/$extension"
                FileTypes.isImage(extension) -> "image/$extension"
                else -> ""
            }
    }

    /**
     * The default NONE is used when a variant gives no action.
     */
    enum class ActionAfter { NONE, MERGE, CONVERT }
}
