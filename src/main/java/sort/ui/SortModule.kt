package sort.ui

import net.galvivik.helper.feature.sort.SortPresenter
import org.koin.dsl.module
import store.SortTypeReader
import store.SortTypeWriter

/**
 * Registers the sort store reader, writer and SortPresenter as Koin factories, one per request.
 */
val sortModule = module {
    factory { SortTypeReader(get()) }
    factory { SortTypeWriter(get()) }
    factory { SortPresenter(get(), get(), get()) }
}
