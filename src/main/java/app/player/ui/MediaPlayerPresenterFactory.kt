package app.player.ui

import net.galvivik.helper.feature.player.MediaPlayerPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MediaPlayerPresenterFactory : (Scope, ParametersHolder) -> MediaPlayerPresenter {

  /**
   * Every argument is resolved by type from the scope; the Bundle comes from the parameters the
   * fragment passes. A missing definition makes Koin throw here.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): MediaPlayerPresenter {
    return MediaPlayerPresenter(
      context = scope.get(),
      playlistRepository = scope.get(),
      player = scope.get(),
      playerMenuSource = scope.get(),
      needShowTooltip = scope.get(),
      analytics = scope.get(),
      appStateRepository = scope.get(),
      pendingIntentFactory = scope.get(),
      launchIntentProvider = scope.get(),
      bundle = scope.get()
    )
  }
}
