/*
 * Builds a PlayerAudioTrackPresenter whose only dependency, the preferences store, is resolved by
 * type from the Koin scope.
 */
package app.player.ui

import app.player.menu.PlayerAudioTrackPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayerPrefsFactory : (Scope, ParametersHolder) -> PlayerAudioTrackPresenter {

  override fun invoke(scope: Scope, parameters: ParametersHolder): PlayerAudioTrackPresenter {
    return PlayerAudioTrackPresenter(
      preferencesStore = scope.get()
    )
  }
}
