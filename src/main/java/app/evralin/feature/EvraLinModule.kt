/*
 * Registers three factories, so each lookup builds a new instance; the navigator can also be
 * resolved as DialogNavigator.
 */
package app.evralin.feature

import navigation.DialogNavigator
import org.koin.dsl.bind
import org.koin.dsl.module

val evraLinModule = module {
    factory(definition = EvraLinPresenterDefinition())
    factory(definition = EvraLinNavigatorDefinition()) bind DialogNavigator::class
    factory(definition = ShouldShowEvraLinDialogUseCaseDefinition())
}
