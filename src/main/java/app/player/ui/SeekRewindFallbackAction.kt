/*
 * Applies the same 15000 ms backward jump to the presenter's player, so 30000 becomes 15000.
 */
package app.player.ui

import net.galvivik.helper.feature.player.MediaPlayerPresenter

internal class SeekRewindFallbackAction(
    private val presenter: MediaPlayerPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.player.apply {
            seekTo(currentPosition - 15000L)
        }
    }
}
