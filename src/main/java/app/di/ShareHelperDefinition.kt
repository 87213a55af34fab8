/*
 * Creates a ShareHelper for dependency injection, resolving its one constructor argument from the
 * scope.
 */
package app.di

import aq.Scope
import kotlin.jvm.internal.Lambda
import qi.ShareHelper
import xg.BinaryFunction
import xp.ParametersHolder

class ShareHelperDefinition : Lambda<ShareHelper>(2), BinaryFunction<Scope, ParametersHolder, ShareHelper> {
    /**
     * Parameters are unused.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ShareHelper = ShareHelper(
        scope.get()
    )
}
