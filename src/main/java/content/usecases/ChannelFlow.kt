/*
 * Adapts a Content flow into a ContentResult flow. Collecting it collects the upstream through a
 * private collector, which forwards each item downstream in the same order.
 */
package content.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.galvivik.helper.lib.content.entities.Content
import content.ContentResult

/** Wraps each received [Content] into a single-item success result. */
class ChannelFlow(
    private val upstream: Flow<Content>,
    private val useCase: GetInfoFromChannelUseCase
) : Flow<ContentResult> {
    override suspend fun collect(collector: FlowCollector<ContentResult>) {
        upstream.collect(ChannelFlowCollector(collector, useCase))
    }

    private class ChannelFlowCollector(
        private val collector: FlowCollector<ContentResult>,
        private val useCase: GetInfoFromChannelUseCase
    ) : FlowCollector<Content> {
        override suspend fun emit(value: Content) {
            // Each upstream item becomes its own one-item Success, with no batching, and the
            // second argument is always false.
            collector.emit(ContentResult.Success(listOf(value), false))
        }

    }
}
