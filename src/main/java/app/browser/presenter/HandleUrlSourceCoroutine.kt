package app.browser.presenter

import content.ContentResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Chooses per result which flow continues; sourceFlow itself is returned on every Failure.
 */
class HandleUrlSourceCoroutine(
    private val sourceFlow: Flow<ContentResult>
) {

    // A failure falls back to the source flow, any other result is passed on as a single value
    operator fun invoke(result: ContentResult): Flow<ContentResult> {
        return when (result) {
            is ContentResult.Failure -> sourceFlow
            else -> flowOf(result)
        }
    }

}
