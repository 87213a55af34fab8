/*
 * Exposes a Koin module built by running ModuleSetup.instance on it.
 */
package app.di.binding

import org.koin.dsl.module

object BinderModule {
    val binderModule = module(moduleDeclaration = ModuleSetup.instance)
}
