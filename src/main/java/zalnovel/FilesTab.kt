package zalnovel

import android.database.Cursor
import android.view.View
import androidx.core.view.doOnLayout
import java.util.WeakHashMap

/** Every row of the cursor, mapped. */
fun <T> Cursor.toList(mapper: (Cursor) -> T): List<T> {
    val list = ArrayList<T>(count)
    while (moveToNext()) list.add(mapper(this))
    return list
}

private val latestBlocks = WeakHashMap<View, Any>()

/** Runs block once the view has been laid out (at once if it already is), unless a later call came first. */
fun <V : View> V.whenLaidOut(block: V.() -> Unit) {
    latestBlocks[this] = block
    doOnLayout { if (latestBlocks[this] === block) block() }
}
