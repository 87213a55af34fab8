/*
 * Builds the collections and videos lists as plain rows in code. The presenter pushes the
 * collection list, and then the videos of a tapped collection. Each list replaces the rows of its
 * own container, so the two lists stay independent. A collection tap goes back to the presenter,
 * while a video tap leaves through the activity's MainViewModel. Loading is a progress bar's
 * visibility, and errors are short toasts.
 */
package net.galvivik.helper.feature.calnenor

import analytics.events.ClickVideoCollectionEvent
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import app.main.MainViewModel
import base.BaseFragment
import calnenor.di.CalneNorView
import com.example.savefromNew.R
import model.VideoCollectionItem
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.io.File

/**
 * The video collections on the browser's home: each collection with its cover, then the videos of
 * the one tapped. A tapped video goes to the home as a ClickVideoCollectionEvent, and the home opens
 * it in the browser.
 */
class CalneNorFragment : BaseFragment(R.layout.fragment_video_collections), CalneNorView {

    /**
     * `moxyPresenter` keeps the presenter across configuration changes. Koin's `get` runs only
     * when Moxy needs a new instance.
     */
    private val presenter: CalneNorPresenter by moxyPresenter { get<CalneNorPresenter>() }

    /**
     * Activity-scoped, so the event goes to the MainViewModel instance the activity and its other
     * fragments share.
     */
    private val events by activityViewModel<MainViewModel>()

    override fun showCollections(collection: List<VideoCollectionItem>) =
        showItems(R.id.ll_collections, collection) { presenter.onCollectionClicked(it) }

    override fun showVideos(videos: List<VideoCollectionItem>) =
        showItems(R.id.ll_videos, videos) { events.sendEvent(ClickVideoCollectionEvent(it.url)) }

    override fun showLoading(state: Boolean) {
        requireView().findViewById<View>(R.id.pb_loading).isVisible = state
    }

    override fun showMessage(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    /** One row an item: its title, beside its cover when that is a file (the collections'). */
    private fun showItems(containerId: Int, items: List<VideoCollectionItem>, onClick: (VideoCollectionItem) -> Unit) {
        val container = requireView().findViewById<LinearLayout>(containerId)
        // Clearing first makes each call replace the shown list instead of appending, including
        // when the view state replays the latest list.
        container.removeAllViews()
        // 48dp in pixels. For example, at density 2.0 each row is at least 96px tall, a cover is
        // 96x96 and the gap beside it is 24px.
        val size = (48 * resources.displayMetrics.density).toInt()
        items.forEach { item ->
            container.addView(TextView(requireContext()).apply {
                text = item.title
                minHeight = size
                gravity = Gravity.CENTER_VERTICAL
                compoundDrawablePadding = size / 4
                // Only an image path naming an existing file is tried. `createFromPath` gives null
                // for a file it cannot decode, and then the row is plain text.
                item.image.takeIf { File(it).isFile }?.let { Drawable.createFromPath(it) }?.let { cover ->
                    cover.setBounds(0, 0, size, size)
                    setCompoundDrawables(cover, null, null, null)
                }
                setOnClickListener { onClick(item) }
            })
        }
    }
}
