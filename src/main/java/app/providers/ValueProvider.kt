/*
 * Functional interface that returns a Scope on each call, so a lambda can supply one.
 */
package app.providers

import app.scope.Scope

fun interface ValueProvider {

    fun provide(): Scope
}
