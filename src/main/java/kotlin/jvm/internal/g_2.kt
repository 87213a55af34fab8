/*
 * Extends kg.c_2 with getArity, through which implementers report an Int arity.
 */
package kotlin.jvm.internal

public interface g_2<R> : kg.c_2<R> {

    public fun getArity(): Int
}
