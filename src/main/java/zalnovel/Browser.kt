package zalnovel

import android.net.Uri

/** The host of a link, "" when it has none. */
fun String.getHost(): String = Uri.parse(this).host.orEmpty()

/** The host without its "www." prefix, as analytics reports it. */
fun String.extractDomain(): String = getHost().removePrefix("www.")
