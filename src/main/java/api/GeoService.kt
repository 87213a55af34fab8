package api

import fq.f_2

interface GeoService {
    @f_2("https://mainsite.example/get_geo")
    suspend fun fetchGeo(): String
}
