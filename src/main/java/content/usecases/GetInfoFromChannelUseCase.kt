/*
 * Builds a ContentResult flow for each Params. It posts a ContentRequest to the main looper and
 * suspends until that request resumes the continuation with a Content. The single Content is
 * emitted once and wrapped by ChannelFlow into a Success, and any exception is turned into an
 * Error result.
 */
package content.usecases

import content.bridge.ContentChannelHolder
import content.bridge.ContentRequest
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.suspendCoroutine
import net.galvivik.helper.lib.content.entities.Content
import content.ContentResult
import app.main.ParamFlowFactory

class GetInfoFromChannelUseCase(private val channelHolder: ContentChannelHolder) :
    ParamFlowFactory<GetInfoFromChannelUseCase.Params, ContentResult>() {
    override fun producer(): (params: Params) -> Flow<ContentResult> = { params ->
        ChannelFlow(
            flow<Content> {
                // The channel request has to be started on the main thread.
                emit(suspendCoroutine { continuation ->
                    Handler(Looper.getMainLooper()).post(
                        ContentRequest(channelHolder, params.url, params.contentSource, continuation)
                    )
                })
            },
            this@GetInfoFromChannelUseCase
        ).catch {
            // This catch sits downstream of ChannelFlow, so failures from the request or from the
            // wrapping end as an Error with the message, or empty text if it is null.
            emit(ContentResult.Error(it.localizedMessage.orEmpty()))
        }
    }

    /**
     * contentSource falls back to "TIKTOK" when a caller omits it.
     */
    data class Params(val url: String, val contentSource: String = "TIKTOK")
}
