/*
 * Once FFmpeg succeeds, asks the worker's storage to rescan the output path; errors are ignored.
 */
package net.galvivik.helper.lib.convert

import ffmpeg.FFmpegHelper

class ConversionCallback(private val worker: ConvertWorker, private val outputPath: String?) : FFmpegHelper.Callback {
    override fun onSuccess() {
        worker.storage.rescanPaths(outputPath.toString())
    }
    override fun onError() = Unit
}
