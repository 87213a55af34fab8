package calnenor.di

import kotlinx.coroutines.flow.Flow as f_2
import repository.VideoCollectionsLocalSource

class HtmlProcessorImpl(private val repository:VideoCollectionsLocalSource) : HtmlProcessor {
    override fun processHtml(html: String, url: String?): f_2<Unit> {
        val block = Pair(html, url)
        return repository.process(block)
    }
}
