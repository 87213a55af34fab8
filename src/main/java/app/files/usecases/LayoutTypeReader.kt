/*
 * Returns prefs.b for LayoutTypeKey.key, or 0 when that is null.
 */
package app.files.usecases

import layout.LayoutTypeKey
import x0.d_2

object LayoutTypeReader : (d_2) -> Int {
    override fun invoke(prefs: d_2): Int {
        return prefs.b(LayoutTypeKey.key) ?: 0
    }
}
