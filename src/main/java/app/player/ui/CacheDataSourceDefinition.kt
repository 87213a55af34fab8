/*
 * Builds one ExoPlayer with the builder's defaults from the Context that Koin resolves in the
 * scope; the parameters are not read.
 */
package app.player.ui

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin single definition building the shared player instance.
object CacheDataSourceDefinition : (Scope, ParametersHolder) -> ExoPlayer {

  override fun invoke(scope: Scope, parameters: ParametersHolder): ExoPlayer {
    return ExoPlayer.Builder(scope.get<Context>()).build()
  }
}
