package app.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel : ViewModel() {
    /**
     * With no replay, events emitted while nothing collects are lost. The single extra slot drops
     * the oldest, so emit never suspends.
     */
    private val events = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Each registered observer turns the shared events into its own flow. That flow is collected
     * on the main thread only while the owner is RESUMED, and each item is passed to
     * onEventHandler. Collection is launched in the owner's lifecycleScope.
     */
    fun observeEvents(
        lifecycleOwner: LifecycleOwner,
        block: EventObservers.() -> Unit,
    ) {
        val observers = EventObservers().apply(block)
        observers.observers.forEach {
            val flow = it(events)
            val lifecycle = lifecycleOwner.lifecycle
            // channelFlow lets the resumed and stopped collection cycles feed one flow that is
            // launched only once.
            channelFlow {
                withContext(Dispatchers.Main.immediate) {
                    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        flow.collect { send(it) }
                    }
                }
                // repeatOnLifecycle returns only after the lifecycle is destroyed. Closing the
                // channel then ends the flow.
                close()
            }.onEach(observers.onEventHandler).launchIn(lifecycleOwner.lifecycleScope)
        }
    }

    /**
     * Emits from viewModelScope, so events sent after the ViewModel is cleared are not emitted.
     */
    fun sendEvent(event: Any) {
        viewModelScope.launch {
            events.emit(event)
        }
    }

    /**
     * Receiver for the observeEvents block. The handler defaults to doing nothing, and observers
     * starts empty.
     */
    class EventObservers {
        var onEventHandler: (Any) -> Unit = {}
        val observers = mutableListOf<(events: MutableSharedFlow<Any>) -> Flow<Any>>()
    }
}
