/*
 * Maps a stored number back to a layout; any number other than 0 or 1, say 7, reads as linear.
 */
package layout

/** How the files lists are laid out; value is what is stored (0, the unset default, is linear). */
enum class LayoutType(val value: Int) {
    LINEAR(0), GRID(1);

    companion object {
        fun fromInt(value: Int): LayoutType = values().firstOrNull { it.value == value } ?: LINEAR
    }
}
