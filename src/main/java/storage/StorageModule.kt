/*
 * Provides one shared StorageImpl, resolving its context, content resolver and DataStore from
 * Koin.
 */
package storage

import org.koin.dsl.module

internal object StorageModule {

    val module = module {

        single<Storage> {
            StorageImpl(
                context  = get(),
                contentResolver  = get(),
                dataStore = get()
            )
        }
    }

}
