/*
 * Shows a swipeable pager of images whose list comes from the launching intent and goes to the
 * presenter once, on first creation. The presenter comes from the Koin scope with this activity as
 * its parameter. It calls back through the view methods to fill the pager, toggle the delete item,
 * open the delete or share dialog, jump to a page or finish. A delete dialog's result returns
 * under the same request key to a fragment result listener.
 */
package net.galvivik.helper.feature.imageviewer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.files.delete.DeleteFileDialogFragment
import app.files.delete.FileDeletedListener
import app.imageviewer.DeleteItemClickListener
import app.imageviewer.ImageAdapter
import app.imageviewer.ImageViewerBinding
import app.imageviewer.ImageViewerView
import app.imageviewer.NavigationClickListener
import app.imageviewer.ShareItemClickListener
import app.sharing.SharingDialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import zalnovel.getColorCompat
import zalnovel.getKoinScope
import zalnovel.setToolbarBackground
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter

class ImageViewerActivity : MvpAppCompatActivity(), ImageViewerView {

    /**
     * moxyPresenter keeps one presenter across configuration changes, so this Koin lookup runs
     * only when none exists yet.
     */
    val presenter by moxyPresenter {
        getKoinScope().get(ImageViewerPresenter::class, null, ActivityProvider(this)) as ImageViewerPresenter
    }

    val binding by viewBinding<ImageViewerActivity, ImageViewerBinding>(vbFactory = { view: View ->
        // Binds the root view, failing on the first required view that is missing
        var id = R.id.toolbar
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, id)
        if (toolbar != null) {
            id = R.id.view_pager_images
            val pager = ViewBindings.findChildViewById<ViewPager2>(view, id)
            if (pager != null) {
                return@viewBinding ImageViewerBinding(view as FrameLayout, toolbar, pager)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    })

    private var adapter: ImageAdapter? = null

    override fun showImages(uriList: List<String>) {
        adapter = ImageAdapter(this, uriList)
        binding.pager.adapter = adapter
        // Every call, including the refresh after a deletion, jumps to the intent's starting
        // position; VIEW and SEND intents carry none, so they land on page 0, and the presenter
        // follows a refresh with scrollToPage.
        binding.pager.setCurrentItem(intent.getIntExtra("argument_position", 0), false)
    }

    override fun scrollToPage(position: Int) {
        binding.pager.setCurrentItem(position, false)
    }

    override fun setDeleteButtonVisible(visible: Boolean) {
        binding.toolbar.menu.findItem(R.id.action_delete).isVisible = visible
    }

    override fun close() {
        finish()
    }

    /**
     * The request key matches the fragment result listener registered in onCreate, so the dialog's
     * outcome reaches FileDeletedListener.
     */
    override fun showDeleteDialog(uri: Uri) {
        DeleteFileDialogFragment
            .newInstance("request_key_image_file_deleted", listOf(uri.toString()))
            .show(supportFragmentManager, null)
    }

    override fun shareFile(path: String) {
        SharingDialogFragment
            .newInstance("request_key_share", listOf(path))
            .show(supportFragmentManager, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // false asks for light status bar icons, which suit the black toolbar set below.
        val darkIcons = false
        window?.decorView?.apply {
            WindowCompat.setDecorFitsSystemWindows(window!!, false)
            WindowInsetsControllerCompat(
                window!!,
                this
            ).setAppearanceLightStatusBars(darkIcons)
        }
        setContentView(R.layout.activity_images)
        // ACTION_VIEW yields the single data URI, ACTION_SEND the single EXTRA_STREAM item, and
        // any other launch the array put by createIntent.
        val imageList = when (intent.action) {
            Intent.ACTION_VIEW -> {
                listOf(intent.data.toString())
            }
            Intent.ACTION_SEND -> {
                // API 33 adds the class-typed overload; older releases only have the deprecated
                // one.
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(Intent.EXTRA_STREAM, Parcelable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM)
                }
                listOf(uri.toString())
            }
            else -> {
                // A missing array becomes an empty list, which the presenter replaces with every
                // path held by its file list model.
                intent.getStringArrayExtra("argument_images").orEmpty().toList()
            }
        }
        // The presenter outlives a recreation and already holds the images then.
        if (savedInstanceState == null) {
            presenter.loadImages(imageList)
        }
        // Registered on every creation with this activity as lifecycle owner, so the listener is
        // removed when the activity is destroyed and set again after a recreation.
        supportFragmentManager
            .setFragmentResultListener(
                "request_key_image_file_deleted",
                this,
                FileDeletedListener(this)
            )
        with(binding.toolbar) {
            setNavigationOnClickListener(NavigationClickListener(this@ImageViewerActivity, 0))
            // Black background with white navigation and menu icons, matching the light status bar
            // icons chosen above.
            setToolbarBackground(android.R.color.black)
            navigationIcon?.setTint(getColorCompat(android.R.color.white))
            menu.findItem(R.id.action_delete)
                .setOnMenuItemClickListener(DeleteItemClickListener(this@ImageViewerActivity))
                .icon
                ?.setTint(getColorCompat(android.R.color.white))
            menu.findItem(R.id.action_share)
                .setOnMenuItemClickListener(ShareItemClickListener(this@ImageViewerActivity))
                .icon
                ?.setTint(getColorCompat(android.R.color.white))
        }
    }

    companion object {
        /**
         * Builds the launch intent read by onCreate's fallback branch and by showImages; the hide
         * flag uses the key the presenter reads from its arguments bundle.
         */
        fun createIntent(
            context: Context,
            images: List<String>,
            position: Int,
            hideDeleteButton: Boolean
        ) : Intent {
            return Intent(context, ImageViewerActivity::class.java).apply {
                putExtra(
                    "argument_images",
                    images.toTypedArray()
                )
                putExtra("argument_position", position)
                putExtra("argument_hide_delete_button", hideDeleteButton)
            }
        }
    }

}
