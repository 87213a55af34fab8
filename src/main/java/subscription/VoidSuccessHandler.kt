/*
 * Update-success callback that sends true on the producer; the Void result carries nothing.
 */
package subscription

import kotlinx.coroutines.channels.ProducerScope

internal class VoidSuccessHandler(
    private val continuation: ProducerScope<in Boolean>
) : Function1<Void?, Unit> {

    override fun invoke(result: Void?) {
        continuation.trySend(true)
    }
}
