/*
 * Applies the same 15000 ms forward jump to the presenter's player, so 30000 becomes 45000.
 */
package app.player.ui

import net.galvivik.helper.feature.player.MediaPlayerPresenter

internal class SeekForwardFallbackAction(
    private val presenter: MediaPlayerPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.player.apply {
            seekTo(currentPosition + 15000L)
        }
    }
}
