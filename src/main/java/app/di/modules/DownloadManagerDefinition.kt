/*
 * Assembles the downloads manager from the database, download gateway and analytics tracker, each
 * resolved from the same Koin scope, so all three must be registered there.
 */
package app.di.modules

import analytics.AnalyticsTracker
import net.galvivik.helper.lib.downloads.database.Database
import net.galvivik.helper.lib.downloads.service.DownloadGateway
import net.galvivik.helper.lib.downloads.service.DownloadsManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val DownloadManagerDefinition: Scope.(ParametersHolder) -> DownloadsManager = {
    val database = get<Database>()
    val downloadGateway = get<DownloadGateway>()
    val analyticsTracker = get<AnalyticsTracker>()
    DownloadsManager(database, downloadGateway, analyticsTracker)
}
