/*
 * Fetches a geo string from GeoService once and emits it to the collector.
 */
package subscription

import kotlinx.coroutines.flow.FlowCollector
import api.GeoService

internal suspend fun FlowCollector<String>.geoFromNetworkCoroutine(geoApi: GeoService) {
    val result = geoApi.fetchGeo()
    emit(result)
}
