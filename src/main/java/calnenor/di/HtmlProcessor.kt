package calnenor.di

import jh.f_2

interface HtmlProcessor {
    fun processHtml(html: String, url: String?): f_2<Unit>
}
