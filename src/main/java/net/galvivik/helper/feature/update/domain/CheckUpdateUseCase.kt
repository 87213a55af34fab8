/*
 * Turns update JSON into at most one emitted url, checked against the installed version code.
 */
package net.galvivik.helper.feature.update.domain

import app.main.AppInfo
import app.main.ParamFlowFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import net.galvivik.helper.feature.update.domain.entities.UpdateData

/**
 * The version check: given the update data (JSON of [UpdateData]), emits the address of the new
 * version when it is newer than this app and has an address; emits nothing otherwise.
 */
class CheckUpdateUseCase(private val appInfo: AppInfo) : ParamFlowFactory<String, String>() {
    override fun producer(): (String) -> Flow<String> = { json ->
        flow {
            // A new Json is built per call; malformed input throws inside the flow, so the
            // collector receives the error.
            val data = Json { ignoreUnknownKeys = true }.decodeFromString(UpdateData.serializer(), json)
            // Strictly greater: remote 42 against installed 42 emits nothing, while remote 43 with
            // a non-empty url emits that url.
            if (data.versionCode > appInfo.versionCode && data.url.isNotEmpty()) emit(data.url)
        }
    }
}
