/*
 * Declares the storage contract for download requests, generic over DownloadRequest subtypes:
 * insert, update, delete and lookup by id, file, group or query, plus ways to observe changes.
 * Because it extends Closeable, callers release it with close when done.
 */
package app.download3

import app.common.ExistsFlow
import app.data.ChangeStream
import app.listeners.RequestChangeListener
import app.models.Query
import java.io.Closeable
import java.util.ArrayList

interface RequestDao<T : DownloadRequest> : Closeable {

    fun clear()

    fun delete(item: T)

    fun getNextPending(): T?

    fun insert(item: T)

    fun insertAll(list: List<T>)

    fun replaceAll(list: ArrayList<T>)

    fun update(item: T)

    fun getByFile(file: String): T?

    fun getByQuery(query: Query): List<T>

    fun getByIds(list: List<Int>): List<T>

    fun getByGroupId(id: Int): List<T>

    fun get(): List<T>

    operator fun get(i: Int): T?

    fun countRequests(countAll: Boolean): Long

    fun observeExists(item: T): ExistsFlow<T, Boolean>

    fun observeChanges(): ChangeStream

    fun getObserver(): RequestObserver<T>

    fun registerObserver(observer: RequestChangeListener)

    /**
     * Listener type returned by getObserver, receiving the item that changed.
     */
    interface RequestObserver<T : DownloadRequest> {
        fun onChanged(item: T)
    }
}
