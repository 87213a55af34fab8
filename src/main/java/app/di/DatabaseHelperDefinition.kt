/*
 * Creates a DatabaseHelper from the scope, resolving its single constructor argument by the type
 * the constructor expects.
 */
package app.di

import app.files.usecases.DatabaseHelper
import aq.Scope
import kotlin.jvm.internal.Lambda
import xg.BinaryFunction
import xp.ParametersHolder

class DatabaseHelperDefinition : Lambda<DatabaseHelper>(2), BinaryFunction<Scope, ParametersHolder, DatabaseHelper> {
    /**
     * Parameters go unused.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): DatabaseHelper = DatabaseHelper(
        scope.get()
    )
}
