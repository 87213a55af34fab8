package app.di

import org.koin.dsl.module

val UtilsModule = module {
    // Fully qualified names keep the two StatusModule objects apart.
    includes(
        app.main.AppModules.fileModule,
        po.StringModule,
        storage.StorageModule.module,
        ci.StatusModule,
        app.firestore.FirestoreModule.module,
        http.httpModule,
        subscription.subscriptionModule
    )
}
