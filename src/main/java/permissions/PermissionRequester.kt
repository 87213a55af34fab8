package permissions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Asks for the storage permissions: the grant launcher through the system request, the deny
 * launcher (after a refusal) through the app's system settings. Both report whether the
 * permissions are held afterwards.
 */
class PermissionRequester(private val checker: PermissionsChecker) {

    fun registerGrantLauncher(activity: ComponentActivity, callback: (Boolean) -> Unit): ActivityResultLauncher<Unit> =
        activity.registerForActivityResult(GrantContract(checker.permissions), callback)

    fun registerDenyLauncher(activity: ComponentActivity, callback: (Boolean) -> Unit): ActivityResultLauncher<Unit> =
        activity.registerForActivityResult(SettingsContract(checker, activity), callback)

    private class GrantContract(private val permissions: Array<String>) : ActivityResultContract<Unit, Boolean>() {
        private val request = ActivityResultContracts.RequestMultiplePermissions()

        override fun createIntent(context: Context, input: Unit): Intent = request.createIntent(context, permissions)

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
            request.parseResult(resultCode, intent).let { it.isNotEmpty() && it.values.all { granted -> granted } }
    }

    private class SettingsContract(
        private val checker: PermissionsChecker,
        private val context: Context,
    ) : ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = checker.hasPermissions(context)
    }
}
