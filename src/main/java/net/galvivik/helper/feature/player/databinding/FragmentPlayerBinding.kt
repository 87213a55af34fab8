/*
 * Holds the player screen's views, each looked up by id once while the binding is constructed from
 * the root FrameLayout. The fields fall into a full player part (top bar with title, speed,
 * playlist and menu, the PlayerView, artwork, rewind and forward seek zones with their indicators,
 * next title and previous/next buttons), a collapsed bar (thumbnail, title, artist, play, pause
 * and close) and an overlay frame. Only bind can build it, because the constructor is private.
 */
package net.galvivik.helper.feature.player.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.example.savefromNew.R
import com.google.android.exoplayer2.ui.PlayerView

/** View binding of layout fragment_player. */
class FragmentPlayerBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * Lookups run in declaration order during construction, so every id must exist in the layout
     * when bind is called.
     */
    val llFullPlayer: LinearLayout = rootView.findViewById(R.id.ll_full_player)
    val llTopBar: LinearLayout = rootView.findViewById(R.id.ll_top_bar)
    val ivCollapse: ImageView = rootView.findViewById(R.id.iv_collapse)
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)
    val tvSpeed: TextView = rootView.findViewById(R.id.tv_speed)
    val ivPlaylist: ImageView = rootView.findViewById(R.id.iv_playlist)
    val ivMenu: ImageView = rootView.findViewById(R.id.iv_menu)
    val tvArtist: TextView = rootView.findViewById(R.id.tv_artist)
    val playerView: PlayerView = rootView.findViewById(R.id.player_view)
    val ivArtwork: ImageView = rootView.findViewById(R.id.iv_artwork)
    val llFullscreenPlayerSeekZone: LinearLayout = rootView.findViewById(R.id.ll_fullscreen_player_seek_zone)
    /**
     * Seek frames sit inside llFullscreenPlayerSeekZone in declaration order, rewind before
     * forward, each paired with its indicator image.
     */
    val vSeekRewind: FrameLayout = rootView.findViewById(R.id.v_seek_rewind)
    val ivRewindIndicator: ImageView = rootView.findViewById(R.id.iv_rewind_indicator)
    val vSeekForward: FrameLayout = rootView.findViewById(R.id.v_seek_forward)
    val ivForwardIndicator: ImageView = rootView.findViewById(R.id.iv_forward_indicator)
    val tvNextTitle: TextView = rootView.findViewById(R.id.tv_next_title)
    val ivPrevious: ImageView = rootView.findViewById(R.id.iv_previous)
    val ivNext: ImageView = rootView.findViewById(R.id.iv_next)
    val llCollapsedPlayer: LinearLayout = rootView.findViewById(R.id.ll_collapsed_player)
    val ivThumbnail: ImageView = rootView.findViewById(R.id.iv_thumbnail)
    val tvCollapsedTitle: TextView = rootView.findViewById(R.id.tv_collapsed_title)
    val tvCollapsedArtist: TextView = rootView.findViewById(R.id.tv_collapsed_artist)
    val ivPlay: ImageView = rootView.findViewById(R.id.iv_play)
    val ivPause: ImageView = rootView.findViewById(R.id.iv_pause)
    val ivClose: ImageView = rootView.findViewById(R.id.iv_close)
    val flAdOverlay: FrameLayout = rootView.findViewById(R.id.fl_ad_overlay)

    /**
     * Typed as FrameLayout, narrowing the View that ViewBinding declares.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The cast requires the layout root to be a FrameLayout; any other root throws
         * ClassCastException before a single field is looked up.
         */
        fun bind(view: View): FragmentPlayerBinding = FragmentPlayerBinding(view as FrameLayout)
    }
}
