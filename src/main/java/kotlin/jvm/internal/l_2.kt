/*
 * Wraps a Java Class as a c_2. Equality and hash come from the class alone, so two wrappers of one
 * class are equal.
 */
package kotlin.jvm.internal

class l_2(jClass: Class<*>) : c_2 {

    @JvmField
    val a: Class<*> = jClass

    override fun c(): Class<*> {
        return a
    }

    override fun equals(other: Any?) : Boolean {
        return (other is l_2 && a == other.a)
    }

    override fun hashCode() : Int {
        return a.hashCode()
    }

    override fun toString() : String {
        return "$a (Kotlin reflection is not available)"
    }
}
