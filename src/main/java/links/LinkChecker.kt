/*
 * Accepts only http or https with a non-empty host, so relative paths and mailto addresses fail.
 */
package links

import android.net.Uri

/** Whether a page address is one the media lookup can take: a web link with a host. */
class LinkChecker {
    fun check(url: String): Boolean {
        val uri = Uri.parse(url)
        return (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrEmpty()
    }
}
