package app.di.modules

import com.tonyodev.fetch2.Fetch
import net.galvivik.helper.lib.downloads.service.DownloadGateway
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import storage.Storage

/**
 * The gateway shares the single Fetch instance that FetchDefinition builds.
 */
val DownloadGatewayDefinition: Scope.(ParametersHolder) -> DownloadGateway = {
    val fetch = get<Fetch>()
    val downloadInfoStorage = get<Storage>()
    DownloadGateway(fetch, downloadInfoStorage)
}
