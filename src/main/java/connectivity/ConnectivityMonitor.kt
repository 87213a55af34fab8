/*
 * Checks the active network once per collection and emits LOADING and then the result; it doesn't
 * follow later network changes.
 */
package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

enum class ConnectivityState { LOADING, UNAVAILABLE, AVAILABLE }

/** Whether the device is online: LOADING while it is checked, then AVAILABLE or UNAVAILABLE. */
class ConnectivityMonitor(private val context: Context) {
    fun observeState(): Flow<ConnectivityState> = flow {
        emit(ConnectivityState.LOADING)
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // With no active network, the lookup gives null, and a network without the internet
        // capability fails the test. Both cases give UNAVAILABLE.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        emit(
            if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) ConnectivityState.AVAILABLE
            else ConnectivityState.UNAVAILABLE
        )
    }
}
