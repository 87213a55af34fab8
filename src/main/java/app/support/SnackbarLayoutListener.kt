package app.support

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.snackbar.Snackbar

/**
 * Holds either a snackbar layout, padded above the navigation bar,
 * or a download gateway, which receives download results.
 */
class SnackbarLayoutListener(
    private val target: Any
) : OnApplyWindowInsetsListener {
    /**
     * Valid only when target is a Snackbar.SnackbarLayout. It pads the bottom by the navigation
     * bar height and returns the insets unconsumed.
     */
    override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        val snackbarLayout = target as Snackbar.SnackbarLayout
        val bottomInsetCompat = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())
        snackbarLayout.setPadding(0, 0, 0, bottomInsetCompat.bottom)
        return windowInsetsCompat
    }

    // The download-gateway half is not used: DownloadGateway takes its download results itself.
    // /**
    //  * Valid only when target is a DownloadGateway.
    //  */
    // override fun onResult(item: DownloadItem?) {
    //     val gateway = target as DownloadGateway
    //     if (item != null) {
    //         // Null items are ignored. Status 2 adds the id to activeIds, and any other status
    //         // sends it to the client.
    //         if (item.status == 2) {
    //             gateway.activeIds.add(item.id)
    //         } else {
    //             gateway.client.process(item.id)
    //         }
    //     }
    // }
}
