/*
 * Shows six sort choices in a bottom sheet and forwards each row tap to the presenter as a
 * SortType. The presenter comes from Koin and is held by Moxy, and it answers through the SortView
 * methods. clearSelection unchecks every radio button, selectSortType checks the one matching the
 * type, and dismissSheet closes the sheet. The layout is inflated in onCreateView, and the binding
 * is used only from onViewCreated onward.
 */
package sort.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import moxy.MvpBottomSheetDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.sort.SortPresenter
import net.galvivik.helper.feature.sort.databinding.DialogSortBinding
import org.koin.android.ext.android.get

class SortDialog : MvpBottomSheetDialogFragment(), SortView {

    private val binding by viewBinding(DialogSortBinding::bind)

    private val presenter by moxyPresenter {
        get<SortPresenter>()
    }

    override fun getTheme(): Int =
        R.style.AppBottomSheetTransparentDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_sort, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            llSortNameAsc bindSortClick SortType.NAME
            llSortNameDesc bindSortClick SortType.NAME_DESC
            llSortDateAsc bindSortClick SortType.DATE
            llSortDateDesc bindSortClick SortType.DATE_DESC
            llSortSizeAsc bindSortClick SortType.SIZE
            llSortSizeDesc bindSortClick SortType.SIZE_DESC
        }
    }

    /**
     * Infix helper, so each line in onViewCreated pairs a row with its type, and any tap goes to
     * presenter.sortClick.
     */
    private infix fun LinearLayout.bindSortClick(sortType: SortType) {
        setOnClickListener { presenter.sortClick(sortType) }
    }

    override fun selectSortType(sortType: SortType) {
        // The when covers every SortType and yields the radio button to check, so a new constant
        // needs a branch here.
        when (sortType) {
            SortType.NAME -> binding.rbSortNameAsc
            SortType.NAME_DESC -> binding.rbSortNameDesc
            SortType.DATE -> binding.rbSortDateAsc
            SortType.DATE_DESC -> binding.rbSortDateDesc
            SortType.SIZE -> binding.rbSortSizeAsc
            SortType.SIZE_DESC -> binding.rbSortSizeDesc
        }.isChecked = true
    }

    override fun dismissSheet() {
        dismiss()
    }

    override fun clearSelection() {
        with(binding) {
            rbSortNameAsc.isChecked = false
            rbSortNameDesc.isChecked = false
            rbSortDateAsc.isChecked = false
            rbSortDateDesc.isChecked = false
            rbSortSizeAsc.isChecked = false
            rbSortSizeDesc.isChecked = false
        }
    }
}
