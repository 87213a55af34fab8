/*
 * Registers the four download definitions as Koin singletons, so consumers share one instance of
 * each.
 */
package app.di.modules

import org.koin.dsl.module

val downloadModule = module {
    single(definition = DatabaseDefinition)
    single(definition = FetchDefinition)
    single(definition = DownloadManagerDefinition)
    single(definition = DownloadGatewayDefinition)
}
