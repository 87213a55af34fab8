/*
 * Contract that gives the sources for downloads, folders and single files, and the settings.
 */
package app.repository

import jh.b_2
import jh.i_2
import jh.u0_2

interface FilesRepository {

    fun getDownloadsSource(): u0_2

    fun getFolderSource(dir: String): u0_2

    fun getFileSource(key: String): b_2

    fun getSettings(): i_2
}
