/*
 * Small shared helpers: an empty serializer array, a short object tag, flatMapThrough, which runs
 * a side flow for each value before passing it on, and a Koin scope lookup for Android components.
 */
package zalnovel

import android.content.ComponentCallbacks
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.KSerializer
import org.koin.core.scope.Scope
import org.koin.android.ext.android.getKoinScope as koinScope

val EMPTY_ARRAY: Array<KSerializer<*>> = arrayOf()

fun appendObjectDescription(obj: Any?, sb: StringBuilder) {
    if (obj == null) {
        sb.append("null")
    } else {
        // Anonymous classes have an empty simple name, so the text after the last dot of the full
        // name is used instead. The output looks like Foo{1a2b with the identity hash in hex.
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

fun <T> Flow<T>.flatMapThrough(
    transformAction: (T) -> Flow<*>
): Flow<T> = flow {
    collect(FlatMapThroughCollector(transformAction, this@flow))
}

fun ComponentCallbacks.getKoinScope(): Scope = koinScope()
