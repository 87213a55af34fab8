/*
 * Wraps a LiveData as a cold Flow that observes it only while collected.
 */
package app.convert.di

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class SubscribeConvertFlow<T>(
    private val data: LiveData<T>
) {

    fun asFlow(): Flow<T> {
        return callbackFlow {
            val observer = Observer<T> {
                // trySend drops a value instead of suspending when the channel buffer is full.
                trySend(it)
            }

            data.observeForever(observer)

            awaitClose { data.removeObserver(observer) }
        }
    }

}
