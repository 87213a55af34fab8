package permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * The permissions an app update needs: writing storage (up to Android 9) and installing apps
 * (from Android 8). Each launcher reports whether its permission is held afterwards.
 */
class PermissionsManager {

    fun canWrite(context: Context): Boolean = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ||
        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    fun canInstall(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()

    fun canUpdate(context: Context): Boolean = canWrite(context) && canInstall(context)

    fun registerPermissionLauncher(activity: ComponentActivity, callback: (Boolean) -> Unit): ActivityResultLauncher<Unit> =
        activity.registerForActivityResult(WriteContract(), callback)

    fun registerInstallPermissionLauncher(activity: ComponentActivity, callback: (Boolean) -> Unit): ActivityResultLauncher<Unit> =
        activity.registerForActivityResult(InstallContract(), callback)

    private inner class WriteContract : ActivityResultContract<Unit, Boolean>() {
        private val request = ActivityResultContracts.RequestPermission()

        override fun createIntent(context: Context, input: Unit): Intent =
            request.createIntent(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        override fun getSynchronousResult(context: Context, input: Unit): SynchronousResult<Boolean>? =
            if (canWrite(context)) SynchronousResult(true) else null

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = request.parseResult(resultCode, intent)
    }

    private inner class InstallContract : ActivityResultContract<Unit, Boolean>() {
        private lateinit var context: Context

        override fun createIntent(context: Context, input: Unit): Intent {
            this.context = context
            return Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.packageName))
        }

        override fun getSynchronousResult(context: Context, input: Unit): SynchronousResult<Boolean>? =
            if (canInstall(context)) SynchronousResult(true) else null

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = canInstall(context)
    }
}
