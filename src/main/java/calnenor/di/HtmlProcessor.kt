/*
 * Contract that turns a page's HTML and optional URL into a Flow of Unit.
 */
package calnenor.di

import kotlinx.coroutines.flow.Flow

interface HtmlProcessor {
    fun processHtml(html: String, url: String?): Flow<Unit>
}
