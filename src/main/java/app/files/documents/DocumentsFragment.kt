/*
 * Shows files through BaseFilesFragment's behaviour, with a DocumentsPresenter that Koin supplies
 * and Moxy keeps across recreation.
 */
package app.files.documents

import app.files.base.BaseFilesFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.files.children.documents.DocumentsPresenter
import org.koin.android.ext.android.get

internal class DocumentsFragment : BaseFilesFragment() {

    override val presenter: DocumentsPresenter by moxyPresenter { get() }
}
