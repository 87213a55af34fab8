/*
 * One row of the quality sheet, plus a marker object for the dividers between rows.
 */
package qualityitems

data class QualityItem(
    val iconResId: Int,
    val titleResId: Int,
    val isSelected: Boolean,
    val formatLabel: String,
    val isDisabled: Boolean,
)

object QualityDivider
