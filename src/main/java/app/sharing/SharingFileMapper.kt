package app.sharing

import zalnovel.FileTypes
import java.io.File
import net.galvivik.helper.feature.sharing.SharingPresenter

internal class SharingFileMapper(
    private val presenter: SharingPresenter,
) : (File) -> SharingFileViewObject {
    /**
     * Each call reads the presenter's current context and sharer options.
     */
    override fun invoke(file: File) = FileTypes.matches(presenter.context, presenter.fileSharer.options, file)
}
