package fileinfo

import net.galvivik.helper.feature.fileinfo.FileInfoPresenter
import org.koin.dsl.module

/**
 * Registers FileInfoModuleDefinition as the factory that builds FileInfoPresenter.
 */
val fileInfoModule = module {
    factory<FileInfoPresenter>(definition = FileInfoModuleDefinition)
}
