/*
 * Koin module that wires the Room video database, Firebase Storage, the local source, the
 * repository, the presenter and the HTML processor. The database and storage are singletons;
 * everything else is rebuilt on each request, so separate repositories and local sources share one
 * database instance.
 */
package calnenor.di

import analytics.AnalyticsTracker
import android.content.Context
import androidx.room.Room
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import net.galvivik.helper.feature.calnenor.CalneNorPresenter
import net.galvivik.helper.feature.calnenor.database.YtVideoDatabase
import repository.VideoCollectionsLocalSource
import repository.VideoCollectionsRepository

val calneNorModule: Module = module {
    single<YtVideoDatabase> {
        // On a schema change without a migration, Room drops and recreates the database, losing
        // stored videos.
        Room.databaseBuilder(get<Context>(), YtVideoDatabase::class.java, "yt_videos").fallbackToDestructiveMigration().build()
    }
    factory { VideoCollectionsLocalSource(get<YtVideoDatabase>()) }
    single {
        FirebaseStorage.getInstance()
    }
    factory { CalneNorPresenter(get<VideoCollectionsRepository>(), get<AnalyticsTracker>()) }

    // The fifth argument is resolved by Koin from the constructor's parameter type, and resolution
    // fails at runtime if any dependency has no definition.
    factory {
        VideoCollectionsRepository(
            get<Context>(),
            get<FirebaseFirestore>(),
            get<FirebaseStorage>(),
            get<YtVideoDatabase>(),
            get()
        )
    }
    // Binding to HtmlProcessor lets callers request the interface and receive this implementation.
    factory {
        HtmlProcessorImpl(get())
    } bind HtmlProcessor::class
}
