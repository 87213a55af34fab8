/*
 * Exposes the reminder registrations as one Koin module value.
 */
package app.remind

import org.koin.core.module.Module
import org.koin.dsl.module

val module: Module = module(moduleDeclaration = ModuleDefinition.instance
)
