/*
 * Data for one row in the sharing list; size is in bytes.
 */
package app.sharing

internal data class SharingFileViewObject(
    val name: String,
    val path: String,
    val extension: String,
    val size: Long
)
