/*
 * Immutable value with three texts, three Int fields and an isNew flag.
 */
package lm

data class AudioLinearViewObject(
    val title: String,
    val firstSubtitle: String,
    val secondSubtitle: String,
    val actionIcon: Int,
    val actionColor: Int,
    val backgroundColor: Int,
    val isNew: Boolean
)
