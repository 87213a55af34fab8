/*
 * Shows downloaded files on the base files screen, using a FilesDownloadsPresenter resolved from
 * Koin and handed to the base class through basePresenter, so both use one instance.
 */
package app.ui.downloads

import files.BaseFilesFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.files.children.allfiles.BaseFilesPresenter
import net.galvivik.helper.files.children.downloads.FilesDownloadsPresenter
import org.koin.android.ext.android.get

class FilesDownloadsFragment : BaseFilesFragment() {

    private val presenter: FilesDownloadsPresenter by moxyPresenter { get<FilesDownloadsPresenter>() }

    override val basePresenter: BaseFilesPresenter
        get() = presenter
}
