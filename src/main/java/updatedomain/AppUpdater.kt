package updatedomain

import android.content.Context
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request

/** Downloads the new version of the app from the address it is given, reporting its progress. */
class AppUpdater(private val context: Context, private val client: OkHttpClient) {

    sealed class Status {
        object Started : Status()
        data class Progress(val percent: Int) : Status()
        data class Done(val file: File) : Status()
        data class Error(val error: Throwable) : Status()
    }

    val updateFile: File get() = File(context.cacheDir, "update/update.apk")

    fun downloadUpdate(url: String): Flow<Status> = flow {
        emit(Status.Started)
        val file = updateFile
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val body = response.body ?: throw IOException("Empty body")
            val total = body.contentLength()
            file.parentFile?.mkdirs()
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    var shown = -1
                    while (true) {
                        val count = input.read(buffer)
                        if (count < 0) break
                        output.write(buffer, 0, count)
                        done += count
                        val percent = if (total > 0) (done * 100 / total).toInt() else 0
                        if (percent != shown) {
                            shown = percent
                            emit(Status.Progress(percent))
                        }
                    }
                }
            }
        }
        emit(Status.Done(file))
    }.catch { emit(Status.Error(it)) }.flowOn(Dispatchers.IO)
}

/** Serves the downloaded update file to the package installer. */
class UpdateFileProvider : FileProvider()
