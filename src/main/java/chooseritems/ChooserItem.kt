/*
 * Rows of the chooser list. ChooserFragment draws only ChooserItem entries and skips
 * ChooserDivider.
 */
package chooseritems

data class ChooserItem(
    val iconRes: Int,
    val bgRes: Int,
    val url: String,
    val title: String,
    val mimeType: String,
    val checked: Boolean,
)

object ChooserDivider
