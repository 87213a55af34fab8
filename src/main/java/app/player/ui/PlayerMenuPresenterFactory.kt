package app.player.ui

import net.galvivik.helper.feature.player.menu.PlayerMenuPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayerMenuPresenterFactory : (Scope, ParametersHolder) -> PlayerMenuPresenter {

  /**
   * The Bundle is resolved by type, which Koin answers from the parameters the dialog passes.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): PlayerMenuPresenter {
    return PlayerMenuPresenter(
      playerSettings = scope.get(),
      playerStateSource = scope.get(),
      analytics = scope.get(),
      args = scope.get()
    )
  }
}
