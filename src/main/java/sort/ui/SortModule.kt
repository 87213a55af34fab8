package sort.ui

import net.galvivik.helper.feature.sort.SortPresenter
import org.koin.dsl.module
import store.HistoryStore
import store.SortTypeKey

val sortModule = module {
    factory { HistoryStore(get()) }
    factory { SortTypeKey(get()) }
    // A new presenter is built on each lookup, with its three arguments resolved by type.
    factory { SortPresenter(get(), get(), get()) }
}
