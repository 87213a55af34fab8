/*
 * Builds the Room download-queue database file vdpDownloadQueue from the injected Context; a
 * schema version change without a migration wipes and recreates its tables.
 */
package app.di.modules

import android.content.Context
import androidx.room.Room
import net.galvivik.helper.lib.downloads.database.Database
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val DatabaseDefinition: Scope.(ParametersHolder) -> Database = {
    Room.databaseBuilder(get<Context>(), Database::class.java, "vdpDownloadQueue")
        .fallbackToDestructiveMigration()
        .build()
}
