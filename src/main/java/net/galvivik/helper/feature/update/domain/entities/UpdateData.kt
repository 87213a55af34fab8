/*
 * Serializable update record holding a version code and download URL.
 */
package net.galvivik.helper.feature.update.domain.entities

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateData(
	val versionCode: Long = -1L,
	val url: String = ""
)
