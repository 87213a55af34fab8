/*
 * Creates a PlayerMenuSource over the preferences store resolved by type from the Koin scope,
 * ignoring the passed parameters.
 */
package app.player.ui

import app.player.menu.PlayerMenuSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayerSettingsFactory : (Scope, ParametersHolder) -> PlayerMenuSource {

  override fun invoke(scope: Scope, parameters: ParametersHolder): PlayerMenuSource {
    return PlayerMenuSource(
      preferencesStore = scope.get()
    )
  }
}
