/*
 * Holds no state, so equals treats every ActiveDownloadInfo as equal to any other instance of
 * exactly this class.
 */
package app.download

class ActiveDownloadInfo {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (ActiveDownloadInfo::class.java != other?.javaClass) return false
        return true
    }

    // Hashing is not supported.
    override fun hashCode(): Int = throw NullPointerException()

    override fun toString(): String = "ActiveDownloadInfo(fetchObserver=null, includeAddedDownloads=false)"
}
