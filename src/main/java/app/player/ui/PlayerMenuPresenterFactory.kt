package app.player.ui

import net.galvivik.helper.feature.player.menu.PlayerMenuPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayerMenuPresenterFactory : (Scope, ParametersHolder) -> Any {

  /**
   * bundle is resolved from the scope by type, not from parameters. parameters is ignored.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
    return PlayerMenuPresenter(
      playerMenuSource = scope.get(),
      audioTrackPresenter = scope.get(),
      analyticsTracker = scope.get(),
      bundle = scope.get()
    )
  }
}
