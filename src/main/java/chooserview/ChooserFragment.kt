/*
 * Shows contents as a bottom sheet of checkboxes, rebuilt from scratch on each setItems call.
 * newInstance puts the contents in the arguments, and Koin hands those to ChooserPresenter. Taps
 * on rows and on the download button go back to the presenter, which answers through the view
 * methods.
 */
package chooserview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import chooseritems.ChooserItem
import com.example.savefromNew.R
import moxy.MvpBottomSheetDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.browser.chooser.ChooserPresenter
import net.galvivik.helper.lib.content.entities.Content
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

/** The chooser sheet: the files a page offers, each checked or not, and one download button. */
class ChooserFragment : MvpBottomSheetDialogFragment(), ChooserView {

    /**
     * The arguments Bundle is the presenter's parameter, so the sheet must be made through
     * newInstance, or requireArguments throws.
     */
    val presenter: ChooserPresenter by moxyPresenter { get<ChooserPresenter> { parametersOf(requireArguments()) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chooser, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_chooser_download).setOnClickListener { presenter.onDownloadClick() }
    }

    override fun setTitle(title: String) {
        requireView().findViewById<TextView>(R.id.tv_chooser_title).text = title
    }

    override fun setItems(items: List<Any>) {
        val list = requireView().findViewById<LinearLayout>(R.id.ll_chooser_items)
        // Clearing first keeps the rows in step with the list when the presenter sends it again.
        list.removeAllViews()
        items.filterIsInstance<ChooserItem>().forEachIndexed { index, item ->
            list.addView(CheckBox(requireContext()).apply {
                text = item.title
                isChecked = item.checked
                setBackgroundResource(item.bgRes)
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, item.iconRes, 0)
                // index counts only ChooserItem entries, since other entries were filtered out
                // first. It is a position among the drawn rows, not in items.
                setOnClickListener { presenter.onItemClick(index) }
            })
        }
    }

    /**
     * Allowing state loss lets the presenter close the sheet even after the host has saved its
     * state.
     */
    override fun close() = dismissAllowingStateLoss()

    companion object {
        fun newInstance(contents: List<Content>) = ChooserFragment().apply {
            arguments = bundleOf("argument_download_contents" to ArrayList(contents))
        }
    }
}
