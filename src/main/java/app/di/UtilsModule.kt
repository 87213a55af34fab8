/*
 * Combines the file, string, storage, settings store, Firestore, HTTP and subscription modules
 * into one Koin module.
 */
package app.di

import org.koin.dsl.module

val UtilsModule = module {
    includes(
        app.main.AppModules.fileModule,
        po.StringModule,
        storage.StorageModule.module,
        ci.settingsStoreModule,
        app.firestore.FirestoreModule.module,
        http.httpModule,
        subscription.subscriptionModule
    )
}
