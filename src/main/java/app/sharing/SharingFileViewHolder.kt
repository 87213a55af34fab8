/*
 * Binds one SharingFileViewObject to a sharing row: its title, its size as a readable string, and
 * a thumbnail with rounded corners. The image request and its placeholder choice are rebuilt on
 * every bind, so a recycled row shows the new item's placeholder until the load finishes.
 */
package app.sharing

import android.graphics.Bitmap
import android.text.format.Formatter
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.savefromNew.R
import zalnovel.FileTypes
import sharingbinding.ItemSharingBinding
import ui.adapter.BindingItemDelegate

/**
 * Glide loads the file itself; the placeholder drawable is picked from the extension.
 */
internal class SharingFileViewHolder(
    parent: ViewGroup
) : BindingItemDelegate<SharingFileViewObject>(parent) {

    private val bindingDelegate = ViewBindingProperty(ItemSharingBinding::inflate)
    private val binding: ItemSharingBinding by bindingDelegate

    override fun bind(item: SharingFileViewObject) {
        binding.tvTitle.text = item.name
        // Formatter turns the byte count into a short text with units for the context's locale.
        binding.tvDescription.text = Formatter.formatFileSize(context, item.size)

        // CenterCrop runs first, so the corners are rounded on the cropped image and not on the
        // source bitmap.
        val cornerTransformation = MultiTransformation<Bitmap>(
            CenterCrop(),
            RoundedCorners(context.resources.getDimensionPixelOffset(R.dimen.app_corner_radius_xs))
        )
        // The request is tied to the image view's context, so its lifetime follows that context.
        Glide.with(binding.ivType.context)
            .load(item.path)
            .placeholder(
                when {
                    FileTypes.isAudio(item.extension) -> R.drawable.ic_app_type_audio
                    FileTypes.isVideo(item.extension) -> R.drawable.ic_app_type_video
                    FileTypes.isImage(item.extension) -> R.drawable.ic_app_type_image
                    FileTypes.isPdf(item.extension) -> R.drawable.ic_app_type_pdf
                    FileTypes.isFolder(item.extension) -> R.drawable.ic_app_type_folder
                    else -> R.drawable.ic_app_type_document
                }
            )
            .apply(RequestOptions.bitmapTransform(cornerTransformation))
            .into(binding.ivType)
    }
}
