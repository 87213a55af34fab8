package app.files

import app.files.subscribe.LayoutTypeMapper
import app.files.subscribe.SubscribeFileItemsUseCase
import net.galvivik.helper.feature.files.NewFilesPresenter
import net.galvivik.helper.feature.files.children.audio.AudioPresenter
import net.galvivik.helper.feature.files.children.downloads.DownloadsPresenter
import net.galvivik.helper.feature.files.children.images.ImagesPresenter
import net.galvivik.helper.feature.files.children.video.VideoPresenter
import net.galvivik.helper.files.children.documents.DocumentsPresenter
import org.koin.dsl.module
import repository.DownloadsLocalSource
import repository.DownloadsRepository

/**
 * The files tab. Each definition is a factory; Context, DataStore<Preferences>, Storage,
 * ContentResolver, Database, FileListHolder, AnalyticsTracker and StringProvider come from the
 * other modules. NewFilesPresenter takes the screen's arguments Bundle as its parameter.
 */
val filesModule = module {
    factory { params -> NewFilesPresenter(get(), get(), get(), get(), get(), params.get()) }
    factory { LayoutTypeMapper(get()) }
    factory { SubscribeFileItemsUseCase(get(), get(), get(), get()) }
    factory { VideoPresenter(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { AudioPresenter(get(), get(), get(), get()) }
    factory { ImagesPresenter(get(), get(), get(), get()) }
    factory { DownloadsPresenter(get(), get(), get(), get()) }
    factory { DownloadsRepository(get()) }
    factory { DownloadsLocalSource(get()) }
    factory { DocumentsPresenter(get(), get()) }
}
