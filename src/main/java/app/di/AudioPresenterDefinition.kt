/*
 * Builds an AudioPresenter for dependency injection by resolving all nine constructor arguments
 * from the scope.
 */
package app.di

import aq.Scope
import kotlin.jvm.internal.Lambda
import net.galvivik.helper.files.children.audio.AudioPresenter
import xg.BinaryFunction
import xp.ParametersHolder

class AudioPresenterDefinition : Lambda<AudioPresenter>(2), BinaryFunction<Scope, ParametersHolder, AudioPresenter> {
    /**
     * Each get() is typed by its constructor position; the parameters are never read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): AudioPresenter = AudioPresenter(
        scope.get(), scope.get(), scope.get(), scope.get(),
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get()
    )
}
