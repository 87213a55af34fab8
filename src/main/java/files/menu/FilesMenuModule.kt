/*
 * Builds a new FilesMenuPresenter on every request; the caller passes its Bundle as a parameter.
 */
package files.menu

import android.os.Bundle
import net.galvivik.helper.feature.files.menu.FilesMenuPresenter
import org.koin.dsl.module

val filesMenuModule = module {
    factory { (args: Bundle) -> FilesMenuPresenter(args, get()) }
}
