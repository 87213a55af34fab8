package app.player.ui

import net.galvivik.helper.feature.player.MediaPlayerPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MediaPlayerPresenterFactory : (Scope, ParametersHolder) -> Any {

  /**
   * Every argument is resolved by type from the scope, and parameters is ignored. A missing
   * definition makes Koin throw here.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
    return MediaPlayerPresenter(
      context = scope.get(),
      fileListHolder = scope.get(),
      player = scope.get(),
      playerMenuSource = scope.get(),
      needShowTooltip = scope.get(),
      analyticsTracker = scope.get(),
      stringProvider = scope.get(),
      notificationHelper = scope.get(),
      channels = scope.get(),
      bundle = scope.get()
    )
  }
}
