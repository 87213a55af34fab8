/*
 * Keeps two values and returns them as a Pair when invoked.
 */
package zalnovel

class ZipContinuation(val first: Any?, val second: Any?) {
    fun invokeSuspend(): Pair<Any?, Any?> {
        return first to second
    }
}
