/*
 * Update screen that carries out UpdatePresenter's commands through UpdateView. Permission
 * requests go through one of two launchers, picked by the write flag. When the permission is
 * granted, the launcher starts downloading presenter.url and feeds each status to
 * DownloadStatusCollector. When it is denied, the permission dialog is shown with the same flag,
 * so a retry asks for the same permission. The progress calls replace the info layout with a
 * progress bar and text, and a failed download shows a toast.
 */
package net.galvivik.helper.feature.update.presentation

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import injection.activityParameters
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.theme.dialog.MultiClickListener
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import moxy.presenterScope
import net.galvivik.helper.lib.update.enable.databinding.ActivityUpdateBinding
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import permissions.PermissionsManager
import updateview.DownloadStatusCollector
import updateview.PermissionDialogClickListener
import updateview.UpdateView

class UpdateActivity : MvpAppCompatActivity(R.layout.activity_update),
	UpdateView {

	private val binding by viewBinding(ActivityUpdateBinding::bind)
	/**
	 * The presenter comes from Koin with activity parameters, which supply the bundle that
	 * UpdatePresenter reads its URL from.
	 */
	internal val presenter by moxyPresenter { get<UpdatePresenter>(parameters = { activityParameters(this) }) }
	private val permissionsManager: PermissionsManager by inject()

	/**
	 * Both launchers are field initializers, so they are registered when the activity is
	 * constructed, before onCreate runs.
	 */
	private val permissionLauncher = permissionsManager.registerPermissionLauncher(this) {
		if (it) {
			// The download is collected in the presenter's scope, not the activity's, so it is
			// tied to the presenter's lifetime.
			presenter.appUpdater.downloadUpdate(presenter.url)
				.onEach(DownloadStatusCollector(presenter, null))
				.launchIn(presenter.presenterScope)
		} else {
			presenter.viewState.showPermissionDialog(true)
		}
	}
	private val installPermissionLauncher = permissionsManager.registerInstallPermissionLauncher(this) {
		if (it) {
			presenter.appUpdater.downloadUpdate(presenter.url)
				.onEach(DownloadStatusCollector(presenter, null))
				.launchIn(presenter.presenterScope)
		} else {
			presenter.viewState.showPermissionDialog(false)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding.btnUpdate.setOnClickListener(MultiClickListener(this, 2))
	}

	override fun showProgress(progress: Int) {
		binding.pbDownloading.progress = progress
		// The progress value is formatted into the update_progress string, so the text always
		// matches the bar.
		binding.tvProgress.text = getString(R.string.update_progress, progress)
	}

	override fun showProgressLayout() {
		binding.llInfo.isVisible = false
		binding.llProgress.isVisible = true
	}

	/**
	 * A true flag requests the write permission and a false flag requests the install permission.
	 */
	override fun launchPermission(write: Boolean) {
		if (write) {
			permissionLauncher.launch(Unit)
		} else {
			installPermissionLauncher.launch(Unit)
		}
	}

	override fun showPermissionDialog(write: Boolean) {
		MaterialAlertDialogBuilder(this)
			.setView(R.layout.dialog_request_permissions)
			.setPositiveButton(R.string.app_ok, PermissionDialogClickListener(this, write))
			.setCancelable(false)
			.show()
	}

	override fun openIntent(intent: Intent) {
		startActivity(intent)
	}

	override fun showDownloadError() {
		Toast.makeText(
			this,
			getString(R.string.update_download_error),
			Toast.LENGTH_SHORT
		).show()
	}
}
