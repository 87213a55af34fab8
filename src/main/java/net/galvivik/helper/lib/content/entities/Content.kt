package net.galvivik.helper.lib.content.entities

import kotlinx.serialization.Serializable

/** Media found on a page: its variants are what the quality sheet offers for download. */
@Serializable
data class Content(
    val title: String,
    val source: String,
    val url: String,
    val variants: List<Variant>,
    val script: String? = null,
) {
    @Serializable
    data class Variant(
        val format: String,
        val quality: String,
        val url: String,
        val actionAfter: ActionAfter = ActionAfter.NONE,
        val extension: String = format,
        val mimeType: String = "",
    )

    /** What the download service does once the file is downloaded. */
    @Serializable
    enum class ActionAfter { NONE, MERGE, CONVERT }
}
