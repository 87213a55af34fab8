/*
 * Extends ch.d_2 with c(), which returns a Java Class; l_2 returns its wrapped class.
 */
package kotlin.jvm.internal

interface c_2 : ch.d_2 {

    fun c(): Class<*>
}
