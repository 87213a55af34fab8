/*
 * fromCode maps an unknown code to PENDING, so 0 or 7 gives PENDING instead of failing. The codes
 * are unique, so the first match is the only one.
 */
package downloads

/**
 * A download's state. The downloads table stores the constant's name; [code] is what the status
 * dialog receives: 2 running (pause), 3 paused (resume), -1 error (retry).
 */
enum class DownloadStatus(val code: Int) {
    PENDING(1),
    RUNNING(2),
    PAUSED(3),
    PREPARING(4),
    CONVERTING(5),
    SUCCESS(6),
    ERROR(-1);

    companion object {
        fun fromCode(code: Int): DownloadStatus = values().firstOrNull { it.code == code } ?: PENDING
    }
}
