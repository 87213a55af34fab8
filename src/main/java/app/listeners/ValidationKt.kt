/*
 * Holds a zero-check helper that throws and a logging helper that appends the priority to the
 * message.
 */
package app.listeners

import kotlin.jvm.internal.Intrinsics
import playerutil.LogWriter

/** Throws a stack-trace-sanitized NullPointerException naming [paramName] when [value] is 0. */
fun notZero(value: Int, paramName: String) {
    if (value == 0) {
        val e = NullPointerException(Intrinsics.i(paramName))
        Intrinsics.j(Intrinsics::class.java.name, e)
        throw e
    }
}

fun sendIndexedMessage(message: String, priority: Int, tag: String) {
    // There is no separator: message Retry with priority 3 is logged as Retry3.
    LogWriter.write(tag, "$message$priority")
}
