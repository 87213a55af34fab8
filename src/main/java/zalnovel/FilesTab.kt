package zalnovel

import android.database.Cursor
import android.view.View
import androidx.core.view.doOnLayout

/** Every row of the cursor, mapped. */
fun <T> Cursor.toList(mapper: (Cursor) -> T): List<T> {
    val list = ArrayList<T>(count)
    while (moveToNext()) list.add(mapper(this))
    return list
}

/** Runs block once the view has been laid out (at once if it already is). */
fun <V : View> V.whenLaidOut(block: V.() -> Unit) = doOnLayout { block() }
