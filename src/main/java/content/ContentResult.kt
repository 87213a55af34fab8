/*
 * Both kinds of Failure carry a message: Error's is given, and Unsupported's is always
 * "unsupported", with the code kept beside it.
 */
package content

import net.galvivik.helper.lib.content.entities.Content

/** What a media lookup gives: the contents found, or why none were. */
sealed class ContentResult {
    class Success(val contents: List<Content>, val isServer: Boolean) : ContentResult()

    sealed class Failure(val error: String) : ContentResult()
    class Error(error: String) : Failure(error)
    class Unsupported(val code: Int) : Failure("unsupported")
}
