/*
 * Creates a PlayListPresenter from the player, playlist repository and analytics that Koin
 * resolves by type from the scope, ignoring the parameters.
 */
package app.player.ui

import net.galvivik.helper.feature.player.playlist.PlayListPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayListPresenterFactory : (Scope, ParametersHolder) -> PlayListPresenter {

  override fun invoke(scope: Scope, parameters: ParametersHolder): PlayListPresenter {
    return PlayListPresenter(
      player = scope.get(),
      playlistRepository = scope.get(),
      analytics = scope.get()
    )
  }
}
