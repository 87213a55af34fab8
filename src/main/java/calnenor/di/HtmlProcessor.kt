package calnenor.di

import kotlinx.coroutines.flow.Flow as f_2

interface HtmlProcessor {
    fun processHtml(html: String, url: String?): f_2<Unit>
}
