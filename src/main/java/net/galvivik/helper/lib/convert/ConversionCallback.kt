package net.galvivik.helper.lib.convert

import ffmpeg.FFmpegExecutor

class ConversionCallback(private val worker: ConvertWorker, private val outputPath: String?) : FFmpegExecutor.Callback {
    override fun onSuccess() {
        worker.storageUtils.scanFile(outputPath.toString())
    }
    override fun onFailure() = Unit
}
