/*
 * Turns a 1-based media kind into its 0-based ordinal, so 2 gives 1, while 0 or 4 throw.
 */
package media

/** Media kinds of the MediaStore queries: 1 video, 2 audio, 3 image (ordinal 0, 1, 2). */
enum class FileType {
    VIDEO, AUDIO, IMAGE;

    companion object {
        fun ordinal(type: Int): Int = values()[type - 1].ordinal
    }
}
