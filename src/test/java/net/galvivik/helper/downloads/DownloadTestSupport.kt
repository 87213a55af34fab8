/*
 * Provides shared helpers for the download tests. Media runs an ffmpeg executable from the PATH to
 * write one-second video or audio files, or to read back a file's stream descriptions. awaitRows
 * polls the Koin-provided downloads table until its rows satisfy a predicate, idling the
 * Robolectric main looper on each round.
 */
package net.galvivik.helper.downloads

import android.os.Looper
import app.download2.DownloadEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.galvivik.helper.lib.downloads.database.Database
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Small media files made by the ffmpeg program, as the tests' downloads and inputs. */
object Media {
    fun ffmpeg(vararg args: String): String {
        // stderr is merged into stdout, so the returned text carries ffmpeg's diagnostics and
        // stream lines. The output is read to its end before waitFor.
        val process = ProcessBuilder(listOf("ffmpeg", "-hide_banner", "-y") + args).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        process.waitFor()
        return output
    }

    fun video(file: File) = file.also { ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=64x64:rate=5", "-c:v", "mpeg4", "-f", "mp4", it.path) }

    fun audio(file: File) = file.also { ffmpeg("-f", "lavfi", "-i", "sine=duration=1", "-c:a", "aac", "-f", "mp4", it.path) }

    /** What ffmpeg reads from the file's streams, e.g. "Video: mpeg4" and "Audio: aac". */
    fun streams(file: File): String = ffmpeg("-i", file.path)
}

/** Polls the downloads table (and runs the main looper) until a row matches. */
fun awaitRows(timeoutMs: Long = 30_000, predicate: (List<DownloadEntity>) -> Boolean): List<DownloadEntity> {
    val dao = GlobalContext.get().get<Database>().downloadDao()
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        val rows = runBlocking { dao.getAll().first() }
        if (predicate(rows)) return rows
        // The predicate is tested before the deadline, so a match on the last poll still returns.
        // Past the deadline it throws IllegalStateException listing the last rows.
        check(System.currentTimeMillis() < end) { "rows never matched: $rows" }
        Thread.sleep(50)
    }
}
