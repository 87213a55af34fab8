/*
 * Builds a post lookup URL from the post id and hands it, with the caller's cookie, to
 * fetchInstagramContent, which returns the InstagramContent.
 */
package api

import content.bridge.SavefromApi
import net.galvivik.helper.lib.content.usecases.GetInfoFromInstagramUseCase

/** Instagram post lookups, made through the app's one HTTP client (SavefromApi). */
class ContentApi(private val api: SavefromApi) {
    suspend fun getInstagramContent(id: String, cookie: String): GetInfoFromInstagramUseCase.InstagramContent =
        api.fetchInstagramContent("https://www.instagram.com/p/$id/?__a=1&__d=dis", cookie)
}
