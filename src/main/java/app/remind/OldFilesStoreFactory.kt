package app.remind

import net.galvivik.helper.lib.downloads.database.Database
import app.remind.store.OldFilesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class OldFilesStoreFactory : (Scope, ParametersHolder) -> OldFilesStore {


    /**
     * Parameters are ignored. Each call builds a new store over the downloads Database.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): OldFilesStore {
        return OldFilesStore(scope.get<Database>())
    }
}
