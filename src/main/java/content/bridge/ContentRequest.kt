/*
 * Sends a url and a content source over the shared method channel as one JSON string, then turns
 * the platform's reply into a result for a suspended caller. Because the class is a Runnable, it
 * can be posted to the thread that the channel requires. ContentCallback resumes the continuation
 * once per reply: with decoded Content on success, or with an exception for an error, a null
 * result, a parse failure or a missing handler.
 */
package content.bridge

import io.flutter.plugin.common.MethodChannel
import kotlinx.serialization.json.Json
import net.galvivik.helper.lib.content.entities.Content
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

// Asks the Flutter side for the content behind the url and resumes the continuation with it.
class ContentRequest(
   private val channel: ContentChannelHolder,
   private val url: String,
   private val contentSource: String,
   private val callback: Continuation<Content>
): Runnable {
   override fun run() {
      // JSONObject escapes quotes and backslashes in the values
      val arguments = JSONObject()
         .put("url", url)
         .put("content_source", contentSource)
         .toString()
      channel.channel.invokeMethod("get_contents_by_url", arguments, ContentCallback(callback))
   }

   class ContentCallback(
      private val callback: Continuation<Content>,
   ): MethodChannel.Result {
      override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
         // A null message falls back to generic text. errorCode and errorDetails are not passed
         // on.
         val ex = Exception(errorMessage ?: "An error occured")
         callback.resumeWithException(ex)
      }

      /**
       * The reply must be a JSON string. A non-string result fails the cast, which is caught below
       * and reported like any other decoding error.
       */
      override fun success(result: Any?) {
         if (result == null) {
            callback.resumeWithException(Exception("Empty Result"))
         } else
            try {
               callback.resumeWith(result = Result.success(
                  value = Json.decodeFromString(Content.serializer(), result as String)))
            } catch (ex: Exception) {
               val e = Exception(ex.message ?: "Parsing error")
               callback.resumeWithException(e)
            }
      }

      override fun notImplemented() {
         callback.resumeWithException(Exception("Method not found"))
      }
   }
}
