/*
 * Declares a Koin module that provides one shared FileListHolder.
 */
package app.main

import org.koin.dsl.module

object AppModules {
    val fileModule = module {
        single { FileListHolder() }
    }
}
