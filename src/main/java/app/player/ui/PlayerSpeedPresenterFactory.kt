/*
 * Builds a PlayerSpeedPresenter from the analytics and the player that the Koin scope resolves by
 * type; the parameters are not read.
 */
package app.player.ui

import net.galvivik.helper.feature.player.speed.PlayerSpeedPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayerSpeedPresenterFactory : (Scope, ParametersHolder) -> PlayerSpeedPresenter {

  override fun invoke(scope: Scope, parameters: ParametersHolder): PlayerSpeedPresenter {
    return PlayerSpeedPresenter(
      analytics = scope.get(),
      player = scope.get()
    )
  }
}
