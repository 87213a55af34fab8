package app.di.modules

import com.tonyodev.fetch2.Fetch
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The downloader over the app's OkHttp client, reporting progress once a second and running one
 * download at a time.
 */
val FetchDefinition: Scope.(ParametersHolder) -> Fetch = {
    Fetch(get<OkHttpClient>(), 1000L)
}
