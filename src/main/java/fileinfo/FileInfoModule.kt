package fileinfo

import app.di.DefinitionRegistry
import net.galvivik.helper.feature.fileinfo.FileInfoPresenter

/**
 * Registers FileInfoModuleDefinition as the factory kind that builds FileInfoPresenter under the
 * root qualifier.
 */
val fileInfoModule: wp.a_2 = cp.c0_2.f {
    val definition = FileInfoModuleDefinition
    val rootQualifier = zp.b_2.c
    val kind = sp.c_2.Factory
    DefinitionRegistry.register(
        sp.a_2(rootQualifier, FileInfoPresenter::class, null, definition, kind),
        this
    )
}
