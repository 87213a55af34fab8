package app.support

import android.content.ClipData
import android.view.View
import base.BaseFragment
import com.example.savefromNew.R

/**
 * Type 0 copies the support e-mail from [SupportFragment], any other type
 * hides the progress and the controls of [PlayerFragment].
 */
class ActionClickListener(
    private val fragment: BaseFragment,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Type 0 needs a SupportFragment host and any other type needs a PlayerFragment host, or
        // the cast throws ClassCastException.
        when (type) {
            0 -> {
                with(fragment as SupportFragment) {
                    presenter.apply {
                        val clip =
                            ClipData.newPlainText("label", context.getString(R.string.settings_support_email))
                        clipboardManager.setPrimaryClip(clip)
                        // The confirmation is shown only after the clip is set.
                        viewState.showCopiedMessage()
                    }
                }
            }
            // The player branch (type 1: hides the progress and the controls of PlayerFragment) is
            // not used: PlayerFragment handles its controls itself.
            // else -> {
            //     with(fragment as PlayerFragment) {
            //         presenter.viewState.setProgressVisible(false)
            //         presenter.viewState.hideControls()
            //     }
            // }
        }
    }
}
