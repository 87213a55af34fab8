/*
 * Keeps a pair and a third value, and passes all three to the transform when invoked.
 */
package zalnovel

class ZipCombineContinuation<T1, T2, T3, R>(
    val pair: Pair<T1, T2>,
    val value: T3,
    val transformAction: (T1, T2, T3) -> R
) {
    suspend fun invokeSuspend(): R {
        return transformAction(pair.first, pair.second, value)
    }
}
