package app.evralin.feature

import zalnovel.findScope

/**
 * Finds the scope when invoked, not when constructed.
 */
class ScopeProvider(private val dialog: EvraLinDialog) : () -> Any? {
    override fun invoke(): Any? {
        return dialog.findScope()
    }
}
