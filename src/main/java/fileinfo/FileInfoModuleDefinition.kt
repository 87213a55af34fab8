package fileinfo

import analytics.AnalyticsTracker
import android.os.Bundle
import net.galvivik.helper.feature.fileinfo.FileInfoPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FileInfoModuleDefinition : (Scope, ParametersHolder) -> FileInfoPresenter {

    /**
     * The Bundle comes from the call's parameters and the tracker from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): FileInfoPresenter {
        val bundle = parameters.get<Bundle>()
        val tracker = scope.get<AnalyticsTracker>()
        return FileInfoPresenter(bundle, tracker)
    }
}
