package app.sharing

import zalnovel.FileTypes
import android.net.Uri
import java.io.File
import net.galvivik.helper.feature.sharing.SharingPresenter

internal class SharingFileMapper(
    private val presenter: SharingPresenter,
) : (File) -> Uri {
    /**
     * Each call reads the presenter's current context; the authority is the app's FileProvider (manifest).
     */
    override fun invoke(file: File): Uri = FileTypes.getUriForFile(presenter.context, presenter.appInfo.packageName + ".provider", file)
}
