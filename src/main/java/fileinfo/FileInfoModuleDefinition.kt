package fileinfo

import analytics.AnalyticsTracker
import android.os.Bundle
import app.callbacks.ParameterResolver
import net.galvivik.helper.feature.fileinfo.FileInfoPresenter

object FileInfoModuleDefinition : (aq.b_2, xp.a_2) -> FileInfoPresenter {

    /**
     * The Bundle comes from the call's parameters and the tracker from the scope. The cast throws
     * if the resolved value is null or not a Bundle.
     */
    override fun invoke(scope: aq.b_2, parameters: xp.a_2): FileInfoPresenter {
        val bundle = ParameterResolver.resolve(
            scope,
            "\$this\$factory",
            parameters,
            "it",
            Bundle::class.java,
            null,
            null
        )
        val tracker = scope.a(null, AnalyticsTracker::class, null) as AnalyticsTracker
        return FileInfoPresenter(bundle as Bundle, tracker)
    }
}
