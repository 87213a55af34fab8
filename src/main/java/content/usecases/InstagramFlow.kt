/*
 * Turns each InstagramContent from the upstream flow into one Success result that holds one or
 * more Content items. The collector reads the shortcode media and derives a short description from
 * its caption. It then branches on the media type: a sidecar gives one item per child node, and a
 * single image or video gives one item. A missing or unrecognised type throws, which ends
 * collection.
 */
package content.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import content.ContentResult
import net.galvivik.helper.lib.content.usecases.GetInfoFromInstagramUseCase
import net.galvivik.helper.lib.content.usecases.GetInfoFromInstagramUseCase.InstagramContent

class InstagramFlow(
    private val upstream: Flow<InstagramContent>,
    private val useCase: GetInfoFromInstagramUseCase
) : Flow<ContentResult> {
    override suspend fun collect(collector: FlowCollector<ContentResult>) {
        upstream.collect(InstagramFlowCollector(collector, useCase))
    }

    private class InstagramFlowCollector(
        private val collector: FlowCollector<ContentResult>,
        private val useCase: GetInfoFromInstagramUseCase
    ) : FlowCollector<InstagramContent> {
        override suspend fun emit(value: InstagramContent) {
            val media = value.data.shortcodeMedia
            // The description comes from the first caption edge. Each run of non-word characters
            // becomes one hyphen and the result is cut to 40 characters, so "Hi there!!" becomes
            // "Hi-there-".
            val description = media?.edgeMediaToCaption?.edges?.getOrNull(0)?.captionNode?.text.orEmpty()
                .replace("\\W+".toRegex(), "-")
                .take(40)
            // A null media object or a null type throws here, before anything is emitted.
            val type = media?.type ?: throw IllegalStateException("Unknown type")
            collector.emit(
                ContentResult.Success(
                    when (type) {
                        "GraphSidecar" -> {
                            // Child nodes get the parent's description and the "GraphSidecar" type
                            // string, not a type of their own.
                            media.edgeSidecarToChildren.edges.map { edge ->
                                GetInfoFromInstagramUseCase.buildContent(edge.node, description, type)
                            }
                        }
                        "GraphImage", "GraphVideo" -> listOf(GetInfoFromInstagramUseCase.buildContent(media, description, type))
                        else -> throw IllegalStateException("Unknown type")
                    },
                    false
                )
            )
        }

    }
}
