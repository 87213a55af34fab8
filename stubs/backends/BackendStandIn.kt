// Stand-in for the back ends the app can't reach: the payments server (payments.example,
// checkout.payments.example) and the geo service (mainsite.example/get_geo). It answers in the
// servers' formats: no order or subscription is ever paid or active, and the geo code is the
// device's own country. A test may point these back ends at its own local server instead
// (localServer). Other hosts go to the network.
package backends

import java.util.Locale
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class BackendStandIn : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        val body = when {
            url.host == "mainsite.example" && url.encodedPath == "/get_geo" -> Locale.getDefault().country
            url.host == "payments.example" && url.encodedPath.endsWith("/order") ->
                """{"status":false,"result":{"subscription":{"status":""}},"error":"not paid"}"""
            url.host == "checkout.payments.example" && url.encodedPath.startsWith("/api/v1/") ->
                """{"success":false,"error":{"message":"not paid"}}"""
            else -> return chain.proceed(request)
        }
        localServer?.let { server ->
            val local = url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
            return chain.proceed(request.newBuilder().url(local).build())
        }
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(200)
            .message("OK")
            .body(body.toResponseBody("application/json".toMediaType()))
            .build()
    }

    companion object {
        /** Set only by a test: the local server that answers for these back ends. */
        @Volatile
        var localServer: HttpUrl? = null
    }
}
