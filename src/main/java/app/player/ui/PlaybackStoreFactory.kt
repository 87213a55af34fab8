/*
 * Builds a SpeedRateProvider over the scope's preferences store and returns it under the static
 * type Any.
 */
package app.player.ui

import app.speed.SpeedRateProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlaybackStoreFactory : (Scope, ParametersHolder) -> Any {

  override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
    return SpeedRateProvider(
      preferencesStore = scope.get()
    )
  }
}
