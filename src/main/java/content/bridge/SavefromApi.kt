/*
 * Declares the Retrofit calls used by the content use cases. Each one is a suspend function, so it
 * must run in a coroutine, and it throws on HTTP or conversion failure. Only postSavefrom uses a
 * path relative to Retrofit's base url. The other three take a full url at call time through @Url.
 */
package content.bridge

import net.galvivik.helper.lib.content.usecases.GetInfoFromInstagramUseCase
import net.galvivik.helper.lib.content.usecases.GetInfoFromYoutubeUseCase
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface SavefromApi {

    /**
     * Fields are sent URL-encoded. The reply comes back as a raw String, which needs a converter
     * that can produce plain strings.
     */
    @FormUrlEncoded
    @POST("savefrom.php")
    suspend fun postSavefrom(
        @Field("sf_url") url: String,
        @Field("pagebody") pageBody: String,
        @Field("sf_submit") sfSubmit: String,
        @Field("new") new: Int,
        @Field("lang") lang: String,
        @Field("app") app: String,
        @Field("version") version: String,
    ): String

    @GET
    suspend fun fetchSignature(
        @Url url: String,
        @Query("sig") sig: String,
        @Query("expires") expires: String,
    ): GetInfoFromYoutubeUseCase.Signature

    @POST
    suspend fun fetchYoutubeInfo(
        @Url url: String,
        @Query("key") key: String,
        @Body body: RequestBody,
    ): GetInfoFromYoutubeUseCase.YoutubeInfo

    @GET
    suspend fun fetchInstagramContent(
        @Url url: String,
        @Header("Cookie") cookie: String,
    ): GetInfoFromInstagramUseCase.InstagramContent

}
