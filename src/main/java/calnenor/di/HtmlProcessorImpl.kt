/*
 * Implements HtmlProcessor by handing both arguments to VideoCollectionsLocalSource.
 */
package calnenor.di

import kotlinx.coroutines.flow.Flow
import repository.VideoCollectionsLocalSource

class HtmlProcessorImpl(private val repository:VideoCollectionsLocalSource) : HtmlProcessor {
    override fun processHtml(html: String, url: String?): Flow<Unit> {
        // The arguments are packed into a Pair because process takes that single parameter.
        return repository.process(Pair(html, url))
    }
}
