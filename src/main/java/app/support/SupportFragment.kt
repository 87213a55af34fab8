/*
 * Shows the support screen as a Moxy view whose presenter comes from the Koin scope. Once the view
 * is created, listeners are attached to the toolbar, the mail text and the copy icon. Each
 * listener reaches the screen through the presenter's viewState, so commands such as navigateBack
 * or showCopiedMessage come back into this fragment's overrides. The binding is built by a nested
 * factory that fails fast when any required view is missing from the layout.
 */
package app.support

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import base.BaseFragment
import app.common.ClickListener
import app.databinding.FragmentSupportBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.google.android.material.snackbar.Snackbar
import moxy.ktx.moxyPresenter
import net.galvivik.helper.browser.settings.support.SupportPresenter
import org.koin.android.ext.android.getKoinScope

/**
 * Support Screen
 * show information how to contact us.
 */
class SupportFragment : BaseFragment(R.layout.fragment_support), SupportView {

    /**
     * Built by SupportBindingFactory from requireView(), so it can only be read once the
     * fragment's view exists.
     */
    private val binding by viewBinding(SupportBindingFactory())
    /**
     * Internal so that listeners in this package can call viewState on it.
     */
    internal val presenter: SupportPresenter by moxyPresenter { getKoinScope().get<SupportPresenter>() }

    /**
     * Pops the top entry of the parent fragment manager's back stack and reverses the transaction
     * that added this screen.
     */
    override fun navigateBack() {
        parentFragmentManager.popBackStack()
    }

    override fun showCopiedMessage() {
        // Anchors on the root of the view hierarchy so the snackbar is placed over the whole
        // screen, not inside the fragment layout.
        val screenRoot = requireView().rootView
        // The text stays empty because the inflated snackbar_copy layout supplies all visible
        // content.
        val snackbar =
            Snackbar.make(screenRoot, "", Snackbar.LENGTH_SHORT)
        (snackbar.view as Snackbar.SnackbarLayout).apply {
            // A transparent background leaves only the custom layout visible.
            setBackgroundResource(android.R.color.transparent)
            // On API 29 and lower, an insets listener on the screen root pads the snackbar's
            // bottom by the navigation-bar inset. Each call installs a new listener, which
            // replaces the previous one.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                ViewCompat.setOnApplyWindowInsetsListener(screenRoot, SnackbarLayoutListener(this@apply))
            }
            // The layout is inflated with attachToRoot false and then added, so its layout params
            // are generated for the snackbar layout.
            addView(
                layoutInflater.inflate(
                    R.layout.snackbar_copy,
                    this,
                    false
                )
            )
        }
        snackbar.show()
    }

    override fun hidePurchaseDescription() {
        binding.clPurchaseDescription.isVisible = false
    }

    /**
     * The copy icon uses ActionClickListener with type 0, which puts the support e-mail on the
     * clipboard and then triggers showCopiedMessage.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            toolbar.setNavigationOnClickListener(BackClickListener(this@SupportFragment))
            tvMail.setOnClickListener(ClickListener(this@SupportFragment,1))
            ivCopy.setOnClickListener(ActionClickListener(this@SupportFragment,0))
        }
    }


    override fun openIntent(intent: Intent) {
        // If no activity can handle the intent, the exception is caught and a short toast is shown
        // instead of crashing.
        try {
            startActivity(intent)
        } catch (activityNotFound: ActivityNotFoundException) {
            Toast.makeText(
                context,
                R.string.settings_app_not_found,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    class SupportBindingFactory : Function1<Fragment, FragmentSupportBinding> {
        override fun invoke(fragment: Fragment): FragmentSupportBinding {
            val view = fragment.requireView()
            // id of the view checked last, reported when it is missing
            var id = R.id.cl_purchase_description
            val clPurchaseDescription = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_purchase_description)
            if (clPurchaseDescription != null) {
                id = R.id.iv_copy
                val ivCopy = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_copy)
                if (ivCopy != null) {
                    id = R.id.iv_star
                    // iv_star, tv_title and v_delimiter must exist, but they are only checked and
                    // never passed to the binding.
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_star) != null) {
                        id = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                        if (toolbar != null) {
                            id = R.id.tv_mail
                            val tvMail = ViewBindings.findChildViewById<TextView>(view, R.id.tv_mail)
                            if (tvMail != null) {
                                id = R.id.tv_title
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) != null) {
                                    id = R.id.v_delimiter
                                    if (ViewBindings.findChildViewById<View>(view, R.id.v_delimiter) != null) {
                                        // The fragment's root view must itself be a
                                        // ConstraintLayout, or this cast throws.
                                        return FragmentSupportBinding(
                                            view as ConstraintLayout,
                                            clPurchaseDescription,
                                            ivCopy,
                                            toolbar,
                                            tvMail
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // id holds the last view that was checked. For example, if toolbar is missing, id is
            // still R.id.toolbar here and the message names that resource.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
