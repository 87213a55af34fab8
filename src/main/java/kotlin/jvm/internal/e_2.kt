/*
 * Copies a collection into an array and trusts the iterator over size(). b fills a new array, and
 * c fills the caller's array when it is big enough. Both grow by about half when more elements
 * arrive than reported, and trim or null-terminate when fewer arrive. b returns the shared empty
 * array a for empty input.
 */
package kotlin.jvm.internal

import java.util.concurrent.ConcurrentSkipListMap

class e_2 : ob.r_2<Any?>
{
    companion object
    {
        @JvmField
        val a: Array<Any?> = arrayOfNulls(0)

        @JvmStatic
        fun b(collection: Collection<*>): Array<Any?>
        {
            val size: Int = collection.size

            if (size == 0)
            {
                return a
            }

            val iterator: Iterator<*> = collection.iterator()

            // size() was nonzero but the iterator is empty, as when the collection changed
            // meanwhile.
            if (!iterator.hasNext())
            {
                return a
            }

            var result: Array<Any?> = arrayOfNulls(size)
            var index: Int = 0
            while (true)
            {
                result[index++] = iterator.next()

                if (index >= result.size)
                {
                    if (!iterator.hasNext())
                    {
                        return result
                    }

                    // Grows by about 1.5x: index 4 gives 13 ushr 1 = 6, and index 10 gives 15. A
                    // product past 2^32 wraps to a small value that the next check catches.
                    val newCapacity: Int = (index * 3 + 1) ushr 1

                    if (newCapacity <= index)
                    {
                        // Already at the cap, so no larger array can be made; below it, the array
                        // jumps straight to the cap.
                        if (index >= Int.MAX_VALUE - 2) // overflow
                        {
                            throw OutOfMemoryError()
                        }
                        else
                        {
                            result = result.copyOf(Int.MAX_VALUE - 2)
                        }
                    }
                    else
                    {
                        result = result.copyOf(newCapacity)
                    }
                }
                else if (!iterator.hasNext())
                {
                    // Fewer elements than size() reported: size 5 with 3 delivered returns
                    // copyOf(3).
                    return result.copyOf(index)
                }
            }
        }

        @JvmStatic
        fun c(collection: Collection<*>, arrayOfS: Array<Any?>): Array<Any?>
        {
            val size: Int = collection.size

            if (size == 0)
            {
                if (arrayOfS.isNotEmpty())
                {
                    // size is 0 here, so slot 0 is nulled to mark the end.
                    arrayOfS[size] = null
                }

                return arrayOfS
            }

            val iterator: Iterator<*> = collection.iterator()

            if (!iterator.hasNext())
            {
                if (arrayOfS.isNotEmpty())
                {
                    arrayOfS[0] = null
                }

                return arrayOfS
            }

            // reuse the given array when it is large enough
            var result: Array<Any?> = if (arrayOfS.size >= size) arrayOfS else java.lang.reflect.Array.newInstance(arrayOfS.javaClass.componentType, size) as Array<Any?>
            var index: Int = 0
            while (true)
            {
                result[index++] = iterator.next()

                if (index >= result.size)
                {
                    if (!iterator.hasNext())
                    {
                        return result
                    }

                    val newCapacity: Int = (index * 3 + 1) ushr 1

                    if (newCapacity <= index)
                    {
                        if (index >= Int.MAX_VALUE - 2) // overflow
                        {
                            throw OutOfMemoryError()
                        }
                        else
                        {
                            result = result.copyOf(Int.MAX_VALUE - 2)
                        }
                    }
                    else
                    {
                        result = result.copyOf(newCapacity)
                    }
                }
                else if (!iterator.hasNext())
                {
                    // Reached only with index below result.size, so the slot after the last
                    // element exists. The caller's array is null-terminated; a new array is
                    // trimmed.
                    if (result === arrayOfS)
                    {
                        result[index] = null
                        return result
                    }

                    return result.copyOf(index)
                }
            }
        }
    }

    /**
     * Returns a new empty map on each call. With no comparator, keys must be mutually Comparable.
     */
    override fun a(): Any
    {
        return ConcurrentSkipListMap<Any, Any>()
    }
}
