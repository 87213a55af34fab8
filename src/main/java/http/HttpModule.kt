/*
 * Sets up one OkHttp client and one Retrofit for the whole app. The base URL is read once from
 * Koin properties, with a default when the property is absent.
 */
package http

import backends.BackendStandIn
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The app's one HTTP client and its Retrofit. The services name their hosts in full URLs; the
 * back ends that can't be reached from here answer through the stand-in. The base URL (the
 * page-info service) is the setting api_base_url, a Koin property that the host may set.
 */
val httpModule = module {
    single(named("api_base_url")) { getProperty("api_base_url", "https://mainsite.example/") }
    // Every Retrofit call passes through this one interceptor.
    single { OkHttpClient.Builder().addInterceptor(BackendStandIn()).build() }
    single {
        Retrofit.Builder()
            .baseUrl(get<String>(named("api_base_url")))
            .client(get())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
    }
}
