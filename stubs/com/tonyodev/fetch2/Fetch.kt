// Stand-in for the Fetch2 downloader (com.tonyodev.fetch2), which no registry serves: the members
// the app calls, downloading over HTTP with OkHttp, one download at a time, resuming a paused file
// with a Range request. Listeners are called on the download thread.
package com.tonyodev.fetch2

import okhttp3.OkHttpClient
import okhttp3.Request as HttpRequest
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

fun interface Func<R> {
    fun call(result: R)
}

fun interface Func2<R> {
    fun call(result: R)
}

enum class Status(val value: Int) { NONE(0), QUEUED(1), DOWNLOADING(2), PAUSED(3), COMPLETED(4), CANCELLED(5), FAILED(6), REMOVED(7), DELETED(8) }

enum class Error(val value: Int) { NONE(-1), UNKNOWN(0), REQUEST_NOT_SUCCESSFUL(9), REQUEST_ALREADY_EXIST(12), HTTP_CONNECTION_FAILED(14) }

enum class Priority(val value: Int) { LOW(-1), NORMAL(0), HIGH(1) }

enum class NetworkType(val value: Int) { GLOBAL_OFF(-1), ALL(0), WIFI_ONLY(1), UNMETERED(2) }

/** A file to download: [id] is derived from the url and the file, as Fetch does. */
class Request(val url: String, val file: String) {
    /**
     * Priority and network type are kept but never read, so a WIFI_ONLY request downloads on any
     * network, unlike Fetch, which waits for an allowed network and orders its queue by priority.
     */
    var priority: Priority = Priority.NORMAL
    var networkType: NetworkType = NetworkType.ALL
    val id: Int = (url.hashCode() * 31) + file.hashCode()
}

class Download internal constructor(val request: Request) {
    val id: Int get() = request.id
    val url: String get() = request.url
    val file: String get() = request.file
    @Volatile var status: Status = Status.QUEUED
        internal set
    @Volatile var downloaded: Long = 0L
        internal set
    /** -1 while the size is unknown. */
    @Volatile var total: Long = -1L
        internal set
    @Volatile var error: Error = Error.NONE
        internal set
}

interface FetchListener {
    fun onStarted(download: Download, downloadBlocks: List<Any>, totalBlocks: Int)
    fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun onPaused(download: Download)
    fun onCompleted(download: Download)
    fun onError(download: Download, error: Error, throwable: Throwable?)
}

abstract class AbstractFetchListener : FetchListener {
    override fun onStarted(download: Download, downloadBlocks: List<Any>, totalBlocks: Int) {}
    override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {}
    override fun onPaused(download: Download) {}
    override fun onCompleted(download: Download) {}
    override fun onError(download: Download, error: Error, throwable: Throwable?) {}
}

class Fetch(private val client: OkHttpClient, private val progressReportingIntervalMillis: Long = 1000L) {
    private val listeners = CopyOnWriteArraySet<FetchListener>()
    private val downloads = ConcurrentHashMap<Int, Download>()
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * func and func2 run at once on the caller's thread, before this returns, where Fetch posts
     * them to the main thread.
     */
    fun enqueue(request: Request, func: Func<Request>?, func2: Func<Error>?): Fetch {
        val existing = downloads[request.id]
        if (existing != null && existing.status in listOf(Status.QUEUED, Status.DOWNLOADING)) {
            func2?.call(Error.REQUEST_ALREADY_EXIST)
            return this
        }
        val download = Download(request)
        downloads[request.id] = download
        func?.call(request)
        executor.execute { run(download) }
        return this
    }

    fun pause(id: Int): Fetch = apply {
        downloads[id]?.let { if (it.status == Status.QUEUED || it.status == Status.DOWNLOADING) it.status = Status.PAUSED }
    }

    fun resume(id: Int): Fetch = apply {
        downloads[id]?.takeIf { it.status == Status.PAUSED }?.let {
            it.status = Status.QUEUED
            executor.execute { run(it) }
        }
    }

    /** Forgets the download and keeps its file. */
    fun remove(id: Int): Fetch = apply { downloads.remove(id)?.status = Status.REMOVED }

    /** Forgets the download and deletes its file. */
    fun delete(id: Int): Fetch = apply {
        downloads.remove(id)?.let {
            it.status = Status.DELETED
            File(it.file).delete()
        }
    }

    /**
     * The callback runs at once on the caller's thread, unlike Fetch, which delivers it on the
     * main thread.
     */
    fun getDownload(id: Int, func2: Func2<Download?>): Fetch = apply { func2.call(downloads[id]) }

    fun addListener(listener: FetchListener): Fetch = apply { listeners.add(listener) }

    fun removeListener(listener: FetchListener): Fetch = apply { listeners.remove(listener) }

    fun getListenerSet(): Set<FetchListener> = listeners.toSet()

    /**
     * Listeners are called from this single download thread, while Fetch calls them on the main
     * thread by default.
     */
    private fun run(download: Download) {
        if (download.status != Status.QUEUED) return
        download.status = Status.DOWNLOADING
        val file = File(download.file)
        val offset = if (file.exists()) file.length() else 0L
        try {
            val builder = HttpRequest.Builder().url(download.url)
            if (offset > 0) builder.header("Range", "bytes=$offset-")
            client.newCall(builder.build()).execute().use { response ->
                if (!response.isSuccessful) {
                    fail(download, Error.REQUEST_NOT_SUCCESSFUL, null)
                    return
                }
                val append = response.code == HttpURLConnection.HTTP_PARTIAL
                val body = response.body!!
                download.downloaded = if (append) offset else 0L
                download.total = if (body.contentLength() >= 0) download.downloaded + body.contentLength() else -1L
                listeners.forEach { it.onStarted(download, emptyList(), 1) }
                file.parentFile?.mkdirs()
                val started = System.currentTimeMillis()
                var lastReport = 0L
                FileOutputStream(file, append).use { out ->
                    val input = body.byteStream()
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        if (download.status != Status.DOWNLOADING) break
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        download.downloaded += read
                        val now = System.currentTimeMillis()
                        if (now - lastReport >= progressReportingIntervalMillis) {
                            lastReport = now
                            val speed = (download.downloaded - offset) * 1000 / maxOf(1L, now - started)
                            val eta = if (download.total > 0 && speed > 0) (download.total - download.downloaded) * 1000 / speed else -1L
                            listeners.forEach { it.onProgress(download, eta, speed) }
                        }
                    }
                }
            }
            when (download.status) {
                Status.PAUSED -> listeners.forEach { it.onPaused(download) }
                // deleted while under way: what was written after delete() goes too
                Status.DELETED -> file.delete()
                Status.DOWNLOADING -> {
                    download.total = download.downloaded
                    listeners.forEach { it.onProgress(download, 0L, 0L) }
                    download.status = Status.COMPLETED
                    listeners.forEach { it.onCompleted(download) }
                }
                else -> Unit
            }
        } catch (e: Exception) {
            fail(download, Error.HTTP_CONNECTION_FAILED, e)
        }
    }

    private fun fail(download: Download, error: Error, throwable: Throwable?) {
        download.status = Status.FAILED
        download.error = error
        listeners.forEach { it.onError(download, error, throwable) }
    }
}
