package app.remind

import net.galvivik.helper.lib.downloads.database.Database
import app.remind.store.NewFilesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class NewFilesStoreFactory : (Scope, ParametersHolder) -> NewFilesStore {


    /**
     * Parameters are ignored. Each call builds a new store over the downloads Database.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): NewFilesStore {
        return NewFilesStore(scope.get<Database>())
    }
}
