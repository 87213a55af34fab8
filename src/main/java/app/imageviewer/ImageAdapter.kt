/*
 * Gives ViewPager2 one full-size ImageView page for each entry in images, and loads each path or
 * uri string with Glide when the page is bound.
 */
package app.imageviewer

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import net.galvivik.helper.feature.imageviewer.ImageViewerActivity

/** One page per image (a path or a content uri), loaded by Glide. */
class ImageAdapter(
    private val activity: ImageViewerActivity,
    private val images: List<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(parent.context).apply {
            // ViewPager2 requires each page to fill it, so the page must match its parent in both
            // directions.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Glide.with(activity) ties the load to the activity's lifecycle, and a new load replaces
        // the earlier one on a recycled view.
        Glide.with(activity).load(images[position]).into(holder.itemView as ImageView)
    }
}
