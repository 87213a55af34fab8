/*
 * Groups file extensions by media kind. No extension appears in two lists, so a match places a
 * file in one kind at most.
 */
package common

/** Extensions (lower case, as stored in the downloads table) of each media list. */
object ScreenSources {
    val videoTypes = listOf("mp4", "3gp", "webm", "mkv", "avi", "mov", "m4v")
    val audioTypes = listOf("mp3", "m4a", "aac", "wav", "ogg", "oga", "flac", "opus")
    val imageTypes = listOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic")
}
