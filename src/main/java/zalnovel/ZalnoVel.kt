package zalnovel

import android.content.ComponentCallbacks
import androidx.activity.r_2
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

val REMOVED_TASK: lh.y_2 = lh.y_2("REMOVED_TASK")

val CLOSED_EMPTY: lh.y_2 = lh.y_2("CLOSED_EMPTY")

val EMPTY_ARRAY: Array<qh.b_2<*>> = arrayOf()

/**
 * Anonymous classes have an empty simple name, so the binary name is cut after its last dot. For
 * example, "a.b.Foo$1" becomes "Foo$1". The identity hash is written in hex.
 */
fun appendObjectDescription(obj: Any?, sb: StringBuilder) {
    if (obj == null) {
        sb.append("null")
    } else {
        var simpleName = obj.javaClass.simpleName
        if (simpleName.length <= 0) {
            simpleName = obj.javaClass.name
            val lastIndexOf = simpleName.lastIndexOf('.')
            if (lastIndexOf > 0) {
                simpleName = simpleName.substring(lastIndexOf + 1)
            }
        }
        sb.append(simpleName)
        sb.append('{')
        sb.append(Integer.toHexString(System.identityHashCode(obj)))
    }
}

/**
 * Each upstream value is passed on unchanged, but only after the flow built from it has been
 * collected to completion. The inner flow's elements are discarded.
 */
fun <T> Flow<T>.flatMapThrough(
    transformAction: (T) -> Flow<*>
): Flow<T> = flow {
    collect(FlatMapThroughCollector(transformAction, this@flow))
}

/**
 * Unwraps uh.i1_2 recursively. Any type other than sh.b_2 or uh.i1_2 yields null.
 */
fun sh.e_2.getScopeOf(): KClass<*>? {
    return when (val obj: sh.e_2 = this) {
        is sh.b_2 -> obj.b
        is uh.i1_2 -> obj.a.getScopeOf()
        else -> null
    }
}

/**
 * Falls back to the global application and throws if that application has not been started.
 */
fun ComponentCallbacks.getKoinScope(): aq.b_2 {
    return when (val obj: ComponentCallbacks = this) {
        is kp.a_2 -> obj.a()
        is qp.b_2 -> obj.a()
        is qp.a_2 -> obj.getKoin().a.b
        else -> (r_2.b_5 ?: error("KoinApplication has not been started")).a.b
    }
}
