package kk

/** One row of the player's playlist sheet. */
data class PlaylistItemUi(
    val name: String,
    val path: String,
    val extension: String,
    val size: Long,
    val duration: Long,
    val isSelected: Boolean,
    val isPlaying: Boolean,
)
