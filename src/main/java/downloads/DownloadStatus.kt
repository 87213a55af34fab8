package downloads

/** State of a row of the downloads table (stored by name; code travels in bundles). */
enum class DownloadStatus(val code: Int) {
    PENDING(0), RUNNING(1), PAUSED(2), PREPARING(3), CONVERTING(4), SUCCESS(5), ERROR(6)
}
