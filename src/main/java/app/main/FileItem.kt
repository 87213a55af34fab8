/*
 * Parcelable description of one file; size and duration default to 0.
 */
package app.main

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FileItem(
    val name: String,
    val path: String,
    val extension: String,
    val date: Long,
    val size: Long = 0,
    val duration: Long = 0
) : Parcelable
