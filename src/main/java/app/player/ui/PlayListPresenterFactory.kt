package app.player.ui

import net.galvivik.helper.feature.player.playlist.PlayListPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayListPresenterFactory : (Scope, ParametersHolder) -> Any {

  /**
   * Player, quality presenter and tracker come from the scope. Each needs a definition registered.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
    return PlayListPresenter(
      player = scope.get(),
      qualityPresenter = scope.get(),
      analyticsTracker = scope.get()
    )
  }
}
