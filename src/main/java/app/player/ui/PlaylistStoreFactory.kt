/*
 * Builds a PlayerQualityPresenter from the player and playlist holder that the Koin scope resolves
 * by type, without reading the parameters.
 */
package app.player.ui

import app.player.quality.PlayerQualityPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlaylistStoreFactory : (Scope, ParametersHolder) -> PlayerQualityPresenter {

  override fun invoke(scope: Scope, parameters: ParametersHolder): PlayerQualityPresenter {
    return PlayerQualityPresenter(
      player = scope.get(),
      playListHolder = scope.get()
    )
  }
}
