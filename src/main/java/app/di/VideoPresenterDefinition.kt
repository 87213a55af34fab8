/*
 * Builds a VideoPresenter for dependency injection by resolving all ten constructor arguments from
 * the scope.
 */
package app.di

import aq.Scope
import kotlin.jvm.internal.Lambda
import net.galvivik.helper.files.children.video.VideoPresenter
import xg.BinaryFunction
import xp.ParametersHolder

class VideoPresenterDefinition : Lambda<VideoPresenter>(2), BinaryFunction<Scope, ParametersHolder, VideoPresenter> {
    /**
     * Each get() takes its type from the constructor position it fills; parameters are never read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): VideoPresenter = VideoPresenter(
        scope.get(), scope.get(), scope.get(), scope.get(),
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get()
    )
}
