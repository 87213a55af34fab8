package base

import androidx.annotation.LayoutRes
import moxy.MvpAppCompatFragment

/** A Moxy fragment built on its layout: the main screen's tabs and their pages. */
open class BaseFragment(@LayoutRes contentLayoutId: Int) : MvpAppCompatFragment(contentLayoutId)
