package app.di

import cp.module

val UtilsModule = module {
    // Fully qualified names keep the two StatusModule objects apart.
    includes(
        app.main.FileModule,
        po.StringModule,
        storage.StorageModule,
        ci.StatusModule,
        app.firestore.StatusModule
    )
}
