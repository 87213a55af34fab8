/*
 * A share sheet driven by a Moxy presenter built by Koin. The presenter fills the list, title and
 * progress, and the Share button asks it to share. showSharing then turns the paths into one
 * system share intent, opens the chooser and reports back through a fragment result.
 */
package app.sharing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R
import moxy.MvpBottomSheetDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.sharing.SharingPresenter
import org.koin.android.ext.android.get
import ui.adapter.BindingItemDelegate
import zalnovel.presenterParams

/** Share sheet: lists the files with size and type, then hands them to the system share intent. */
internal class SharingDialogFragment : MvpBottomSheetDialogFragment(), SharingView {

    private val presenter by moxyPresenter { get<SharingPresenter> { presenterParams() } }
    /**
     * A field, so the adapter and its items live as long as the fragment instance, not just its
     * view.
     */
    private val adapter = FilesAdapter()

    override fun getTheme(): Int = R.style.AppBottomSheetTransparentDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_sharing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rv_files).adapter = adapter
        view.findViewById<View>(R.id.btn_share).setOnClickListener { presenter.onShareClick() }
    }

    override fun showSharing(requestKey: String, paths: List<String>) {
        // Paths are parsed as URI strings. Each MIME type comes from the extension and is null
        // when the extension is missing or unknown.
        val uris = paths.map(Uri::parse)
        val types = uris.map { MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(it.toString())) }
        // Exactly one URI uses ACTION_SEND with a single stream. Any other count, an empty list
        // included, uses ACTION_SEND_MULTIPLE with the whole list.
        val intent = if (uris.size == 1) Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        else Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
        intent.type = types.distinct().singleOrNull() ?: "*/*"
        // Lets the receiving app read content URIs carried in the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, null))
        // Sent right after the chooser starts, so it means sharing was offered, not that a target
        // was picked. The bundle is empty.
        setFragmentResult(requestKey, bundleOf())
    }

    override fun showFiles(sharingFileViewObjects: List<SharingFileViewObject>) {
        adapter.items = sharingFileViewObjects
        // The whole list is replaced, so every row is rebound.
        adapter.notifyDataSetChanged()
    }

    override fun hideProgress() {
        view?.findViewById<View>(R.id.pb_sharing)?.isVisible = false
    }

    override fun close() = dismiss()

    override fun showError(error: String) {
        // Error and title share tv_title, so whichever call comes last is what shows.
        view?.findViewById<TextView>(R.id.tv_title)?.text = error
    }

    override fun showTitle(title: String) {
        view?.findViewById<TextView>(R.id.tv_title)?.text = title
    }

    private class FilesAdapter : RecyclerView.Adapter<BindingItemDelegate.ItemViewHolder>() {
        var items = emptyList<SharingFileViewObject>()
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SharingFileViewHolder(parent).holder
        override fun onBindViewHolder(holder: BindingItemDelegate.ItemViewHolder, position: Int) = holder.bind(items[position])
    }

    companion object {
        fun newInstance(requestKey: String, paths: List<String>) = SharingDialogFragment().apply {
            arguments = bundleOf("argument_request_key" to requestKey, "argument_paths" to ArrayList(paths))
        }
    }
}
