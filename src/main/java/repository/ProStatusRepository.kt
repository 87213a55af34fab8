package repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import subscription.GeoRepositoryImpl

/**
 * Whether the user pays through Robokassa (plans 10/11, prices in roubles): the geo service's
 * answer, stored, is Russia. A failed lookup keeps the stored code.
 */
class ProStatusRepository(private val geo: GeoRepositoryImpl) {

    val isPro: Flow<Boolean> = flow {
        geo.getGeoFromNetwork().flatMapConcat { geo.observeKey(it.trim()) }.catch { }.collect()
        emitAll(geo.observeAll().map { it.equals("RU", ignoreCase = true) })
    }
}
