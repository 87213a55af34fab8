package zalnovel

import android.database.Cursor
import android.view.View
import androidx.core.view.doOnNextLayout
import java.util.WeakHashMap

/** Every row of the cursor, mapped. */
fun <T> Cursor.toList(mapper: (Cursor) -> T): List<T> {
    val list = ArrayList<T>(count)
    while (moveToNext()) list.add(mapper(this))
    return list
}

private val latestBlocks = WeakHashMap<View, Any>()

/**
 * Runs block once the view has been laid out (at once if it already is), unless a later call came first.
 * Deferred, it runs after that layout, whose end would drop a layout that the block asks for.
 */
fun <V : View> V.whenLaidOut(block: V.() -> Unit) {
    latestBlocks[this] = block
    val run = { if (latestBlocks[this] === block) block() }
    if (isLaidOut && !isLayoutRequested) run() else doOnNextLayout { post(run) }
}
