/*
 * Turns an Instagram post URL and a cookie into a flow of content results. The shortcode is taken
 * from the URL and passed to the API, and that call is wrapped in InstagramFlow along with this
 * use case. A failure in that chain, or a URL without a shortcode, gives a single Error result
 * instead. The companion builds Content from a parsed media node, and the nested serializable
 * classes map the JSON being read.
 */
package net.galvivik.helper.lib.content.usecases

import api.ContentApi
import content.usecases.InstagramFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.galvivik.helper.lib.content.entities.Content
import content.ContentResult
import app.main.ParamFlowFactory
import net.galvivik.helper.lib.content.usecases.GetInfoFromInstagramUseCase.Params

class GetInfoFromInstagramUseCase(
	private val contentApi: ContentApi,
) : ParamFlowFactory<Params, ContentResult>() {

	/**
	 * The API call sits inside a cold flow, so it runs only when the flow is collected; catch
	 * turns any exception from upstream into Error("0").
	 */
	private val contentProducer: (Params) -> Flow<ContentResult> = { (url, cookie) ->
		// Group 1 holds the post shortcode
		val id = INSTAGRAM_URL_PATTERN.find(url)?.groupValues?.getOrNull(1)
		if (id != null) {
			InstagramFlow(
				flow { emit(contentApi.getInstagramContent(id, cookie)) },
				this
			).catch { emit(ContentResult.Error("0")) }
		} else {
			flowOf(ContentResult.Error("0"))
		}
	}

	override fun producer(): (Params) -> Flow<ContentResult> {
		return contentProducer
	}

	data class Params(val url: String, val cookie: String)

	companion object {
		/**
		 * An optional path segment may come before p, tv or reel, and the captured shortcode stops
		 * at /, ?, # or &; for example, "instagram.com/reel/Abc123/?x=1" gives "Abc123".
		 */
		private val INSTAGRAM_URL_PATTERN =
			Regex("instagram\\.com/(?:.+/)?(?:p|tv|reel)/([^/?#&]+)")

		internal fun buildContent(node: InstagramContent.Data.ShortcodeMedia, description: String, type: String): Content =
			Content(
				description,
				"instagram",
				"",
				buildList {
					val downloadUrl = if (node.type == "GraphVideo") node.videoUrl else node.displayUrl
					val variant = Content.Variant(
						format = downloadUrl.substringBefore("?").substringAfterLast("."),
						quality = "720",
						url = downloadUrl
					)
					add(variant)
					// This checks the passed type, not node.type, and adds a copy of the variant
					// marked for conversion to mp3.
					if (type == "GraphVideo") {
						add(variant.copy(actionAfter = Content.ActionAfter.CONVERT, format = "mp3"))
					}
				}
			)
	}

	@Serializable
	data class InstagramContent(
		val data: Data
	) {
		@Serializable
		data class Data(
			@SerialName("shortcode_media")
			val shortcodeMedia: ShortcodeMedia? = null,
		) {
			@Serializable
			data class ShortcodeMedia(
				@SerialName("__typename")
				val type: String,
				@SerialName("display_url")
				val displayUrl: String = "",
				@SerialName("video_url")
				val videoUrl: String = "",
				@SerialName("edge_media_to_caption")
				val edgeMediaToCaption: EdgeMediaToCaption = EdgeMediaToCaption(),
				@SerialName("edge_sidecar_to_children")
				val edgeSidecarToChildren: EdgeSidecarToChildren = EdgeSidecarToChildren(),
			) {
				@Serializable
				data class EdgeMediaToCaption(
					@SerialName("edges")
					val edges: List<CaptionEdge>,
				) {
					// Empty default for the enclosing media; "edges" stays required in JSON
					constructor() : this(listOf())

					@Serializable
					data class CaptionEdge(
						@SerialName("node")
						val captionNode: CaptionNode
					) {
						@Serializable
						data class CaptionNode(
							@SerialName("text")
							val text: String,
						)
					}
				}

				@Serializable
				data class EdgeSidecarToChildren(
					@SerialName("edges")
					val edges: List<SidecarEdge>,
				) {
					// Empty default for the enclosing media; "edges" stays required in JSON
					constructor() : this(listOf())

					@Serializable
					data class SidecarEdge(
						@SerialName("node")
						val node: ShortcodeMedia,
					)
				}
			}
		}
	}
}
