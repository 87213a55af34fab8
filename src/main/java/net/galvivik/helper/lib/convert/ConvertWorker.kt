/*
 * Converts a batch of files to MP3 in a background WorkManager job, one file at a time. doWork
 * reads the paths from input data, reports progress for each file, picks an unused output name
 * beside the source and passes it to FFmpegHelper with a ConversionCallback. That callback asks
 * storage to rescan the new file on success. Stopping the work ends the batch before the next file
 * starts, and files already converted stay in place.
 */
package net.galvivik.helper.lib.convert

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import ffmpeg.FFmpegHelper
import storage.Storage
import java.io.File

class ConvertWorker(context : Context, workerParams : WorkerParameters, val storage: Storage) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // A missing key or a value that is not a string array gives an empty batch, which returns
        // success at once.
        val allPaths = inputData.keyValueMap["input_paths"] as? Array<String> ?: emptyArray()
        val allSize = allPaths.size
        allPaths.forEachIndexed { position, path ->
            if (isStopped) { return Result.failure() }
            val name = path.substringAfterLast("/")
            // The subtitle counts from one, so the first of three files shows 1/3.
            setProgress(
                Data.Builder()
                    .putString("title", name)
                    .putString("subtitle", "${position + 1}/$allSize")
                    .build()
            )
            // First "<source>(n).mp3" name that is not taken yet
            val newPath = (1..Int.MAX_VALUE).asSequence().map {
                // Index 1 adds no suffix, so /music/a.wav tries /music/a.mp3 first, then
                // /music/a(2).mp3.
                val index = if (it > 1) "($it)" else ""
                "${path.substringBeforeLast(".")}${index}.mp3"
            }.firstOrNull { path -> !File(path).exists() }
            // Each file is converted before the next one starts.
            FFmpegHelper.run(arrayOf("-i", path, "-acodec", "libmp3lame", "$newPath"), ConversionCallback(this@ConvertWorker, newPath))
        }
        return Result.success()
    }

    companion object {
        /** The unique work the batch convert runs under. */
        const val WORK_NAME = "convert_to_mp3"
    }
}
