/*
 * Collects Room and collection helpers plus a Retrofit converter that parses a body as a Double.
 * The suspend helpers run a Callable directly when the database is open and inside a transaction,
 * and otherwise move it onto a context obtained from the database. The list, iterable and network
 * helpers are independent of these and share no state.
 */
package net.calnovan

import android.content.Context
import android.net.ConnectivityManager
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.AbstractCollection
import java.util.concurrent.Callable
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * Room query helpers, collection utilities and a Double converter
 */
class RoomHelpers : Converter<ResponseBody, Any> {
    /** Converts response body to double */
    override fun convert(value: ResponseBody): Any = value.string().toDouble()

    companion object {
        val instance = RoomHelpers()
        /**
         * Creates a Flow that runs the [callable] for the given [tables] outside a transaction.
         */
        fun <R> createFlow(
            database: RoomDatabase,
            tables: Array<String>,
            callable: Callable<R>
        ): Flow<R> {
           return CoroutinesRoom.createFlow(database, false, tables, callable)
        }

        @OptIn(DelicateCoroutinesApi::class)
        suspend fun <R> executeSuspend(
            database: RoomDatabase,
            signal: CancellationSignal?,
            callable: Callable<R>
        ): R {
            // Inside an open transaction the callable runs right here on the caller's thread
            // instead of being dispatched.
            if (database.isOpen && database.inTransaction()) {
                return callable.call()
            }

            val context = androidx.activity.q.c(database)
            return suspendCancellableCoroutine { continuation ->
                val job = GlobalScope.launch(context) {
                    // runCatching turns a thrown exception into a failed Result, so the caller
                    // receives the exception instead of it escaping the launched job.
                    runCatching { callable.call() }.let {
                        continuation.resumeWith(it)
                    }
                }
                // Cancelling the caller cancels the optional signal and the launched job.
                continuation.invokeOnCancellation {
                    signal?.cancel()
                    job.cancel()
                }
            }
        }

        suspend fun <R> executeSuspendWithoutSignal(
            database: RoomDatabase,
            callable: Callable<R>
        ): R {
            if (database.isOpen && database.inTransaction()) {
                return callable.call()
            }

            // Uses the same transaction shortcut as above, but switches context and has no
            // cancellation signal to forward.
            return withContext(androidx.activity.q.d(database)) { callable.call() }
        }

        /** Removes matching elements after [toIndex], then every element from [fromIndex] until [toIndex] */
        fun removeRange(list: MutableList<Any?>, predicate: y7.h_2<Any?>, fromIndex: Int, toIndex: Int) {
            // Walks downward from the end to just past toIndex, so removals never shift indices
            // still to visit; the element at toIndex is not tested here.
            for (i in list.size - 1 downTo toIndex + 1) {
                val element: Any? = list[i]
                if (predicate.apply(element)) {
                    list.removeAt(i)
                }
            }
            // Example: with [a,b,c,d,e], fromIndex 1 and toIndex 3, this removes c and then b,
            // leaving a and d, plus e if the predicate rejected it.
            for (i in toIndex - 1 downTo fromIndex) {
                list.removeAt(i)
            }
        }

        // Returns the first element in iteration order, or default when the collection is empty.
        infix fun AbstractCollection<*>.firstOrDefault(default: String): Any? =
            iterator().let { if (it.hasNext()) it.next() else default }

        fun Iterable<*>.lastElement(): Any? {
            if (this is List<*>) {
                if (isEmpty()) throw NoSuchElementException()
                return this[size - 1]
            }
            // For non-list iterables the last value read is returned, and an empty one throws from
            // next().
            val iterator = iterator()
            var element: Any?
            do {
                element = iterator.next()
            } while (iterator.hasNext())
            return element
        }

        fun Context.isNetworkAvailable(): Boolean {
            // Check network connectivity via system service
            val connectivityManager =
                this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.getActiveNetworkInfo()
            var isConnected =
                activeNetworkInfo != null && activeNetworkInfo.isConnected
            // If the active network is missing or disconnected, any connected entry among all
            // networks counts as available.
            if (!isConnected) {
                // check all possible networks
                val networkInfos = connectivityManager.getAllNetworkInfo()
                for (ni in networkInfos) {
                    if (ni.isConnected) {
                        isConnected = true
                        break
                    }
                }
            }
            return isConnected
        }
    }
}
