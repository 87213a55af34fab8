/*
 * Orders pairs by their Int first component, from largest to smallest.
 */
package content.usecases

class IntPairComparator : Comparator<Pair<Int, *>> {
    override fun compare(o1: Pair<Int, *>, o2: Pair<Int, *>): Int {
        return compareValues(o2.first, o1.first)
    }
}
