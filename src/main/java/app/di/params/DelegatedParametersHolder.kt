/*
 * Koin parameter holder that copies parameters from an optional provider and answers requests for
 * type n0_2 with o0_2.a applied to its store owner instead of a stored value.
 */
package app.di.params

import androidx.lifecycle.n0_2
import androidx.lifecycle.o0_2
import f1.a_2
import f1.c_2
import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder

/**
 * The provider runs once, here; a null provider or result gives an empty list.
 */
class DelegatedParametersHolder(
        provider: (() -> ParametersHolder?)? = null,
        storeOwner: c_2
) : ParametersHolder(
        provider?.invoke()?.values?.toMutableList() ?: ArrayList()
) {
    val storeOwner: a_2 = storeOwner

    /**
     * For n0_2 the index i is ignored, so every position returns the same value.
     */
    override fun <T> elementAt(i: Int, clazz: KClass<*>): T = if (clazz == n0_2::class) {
        o0_2.a(storeOwner) as T
    } else {
        super.elementAt<T>(i, clazz)
    }

    override fun <T> getOrNull(clazz: KClass<*>): T? = if (clazz == n0_2::class) {
        o0_2.a(storeOwner) as T
    } else {
        super.getOrNull<T>(clazz)
    }
}
