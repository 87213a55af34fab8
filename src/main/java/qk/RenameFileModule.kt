package qk

import android.os.Bundle
import net.galvivik.helper.feature.rename.RenameFilePresenter
import org.koin.dsl.module

val renameFileModule = module {
    factory { (args: Bundle) -> RenameFilePresenter(get(), get(), get(), args) }
}
