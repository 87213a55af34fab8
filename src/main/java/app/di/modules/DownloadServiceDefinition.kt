package app.di.modules

import net.galvivik.helper.lib.downloads.service.DownloadGateway
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import storage.Storage

/**
 * The gateway shares the single rc.e_2 instance that FetchDefinition builds.
 */
val DownloadServiceDefinition: Scope.(ParametersHolder) -> DownloadGateway = {
    val fetch = get<rc.e_2>()
    val downloadInfoStorage = get<Storage>()
    DownloadGateway(fetch, downloadInfoStorage)
}
