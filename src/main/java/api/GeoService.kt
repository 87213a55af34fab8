/*
 * Retrofit interface whose one suspend call fetches geo data as a raw string.
 */
package api

import retrofit2.http.GET

interface GeoService {
    @GET("https://mainsite.example/get_geo")
    suspend fun fetchGeo(): String
}
