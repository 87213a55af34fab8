package app.di.modules

import android.content.Context
import net.galvivik.helper.lib.downloads.database.Database
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the database stored under the name "vdpDownloadQueue"; it is registered as a single.
 */
val DatabaseDefinition: Scope.(ParametersHolder) -> Database = {
    val builder = m1.a0_2.a(get<Context>(), "vdpDownloadQueue", Database::class.java)
    builder.l = false
    builder.m = true
    builder.b()
}
