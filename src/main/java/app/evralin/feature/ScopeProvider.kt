/*
 * Supplies Koin parameters for the presenter lookup lazily, by asking the dialog for its scope
 * when invoked.
 */
package app.evralin.feature

import org.koin.core.parameter.ParametersHolder
import zalnovel.findScope

class ScopeProvider(private val dialog: EvraLinDialog) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return dialog.findScope()
    }
}
