/*
 * Bottom sheet for choosing where downloads go. A tap passes false for the phone or true for the
 * SD card to the presenter, which answers through the view methods: the free sizes, the chosen
 * path and closing.
 */
package net.galvivik.helper.browser.settings.download_path

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.example.savefromNew.R
import downloadpath.ChangeDownloadPathView
import moxy.MvpBottomSheetDialogFragment
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get

/** The download path choice: the phone or the SD card, each with its free space. */
class ChangeDownloadPathDialogFragment : MvpBottomSheetDialogFragment(), ChangeDownloadPathView {

    internal val presenter by moxyPresenter { get<ChangeDownloadPathPresenter>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_change_download_path, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.ll_phone).setOnClickListener { presenter.onPathSelected(false) }
        view.findViewById<View>(R.id.ll_sdcard).setOnClickListener { presenter.onPathSelected(true) }
    }

    override fun showPhoneFreeSize(size: String) {
        requireView().findViewById<TextView>(R.id.tv_phone_free_size).text = size
    }

    override fun showSdcardSize(size: String, isVisible: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_sdcard_free_size).text = size
        // When isVisible is false the SD card row is hidden, so it cannot be tapped.
        requireView().findViewById<View>(R.id.ll_sdcard).isVisible = isVisible
    }

    override fun sendPathChanged(path: String) {
        // The result is set on the parent manager, where the settings screen showed this sheet, so
        // a listener for request_key_download_path_changed there receives the path.
        parentFragmentManager.setFragmentResult(
            "request_key_download_path_changed", bundleOf("result_key_download_path" to path)
        )
    }

    override fun close() = dismiss()

    companion object {
        // The settings screen shows this sheet under this tag.
        const val TAG = "change_download_path"
    }
}
