package calnenor.di

import analytics.AnalyticsTracker
import android.content.Context
import android.util.Log
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.firestore.FirebaseFirestore
import cp.bind
import cp.module
import java.io.UnsupportedEncodingException
import m1.a0_2
import net.galvivik.helper.feature.calnenor.CalneNorPresenter
import net.galvivik.helper.feature.calnenor.database.YtVideoDatabase
import repository.VideoCollectionsLocalSource
import repository.VideoCollectionsRepository

val calneNorModule: wp.a_2 = module {
    single<YtVideoDatabase> {
        val builder = a0_2.a(get<Context>(), "", YtVideoDatabase::class.java)
        builder.l = false
        builder.m = true
        builder.b()
    }
    factory { VideoCollectionsLocalSource(get<YtVideoDatabase>()) }
    single<fb.a_2> {
        val app = g8.f_2.c()
        Preconditions.checkArgument(true, "You must call FirebaseApp.initialize() first.")
        Preconditions.checkArgument(true, "Null is not a valid value for the FirebaseApp.")
        app.a()
        val options = app.c
        val bucket = options.f
        // Without a configured bucket the default storage instance is used
        if (bucket == null) {
            fb.a_2.a(null, app)
        } else {
            try {
                app.a()
                fb.a_2.a(gb.c_2.b("" + options.f), app)
            } catch (e: UnsupportedEncodingException) {
                Log.e("FirebaseStorage", "Unable to parse bucket:" + bucket, e)
                throw IllegalArgumentException("The storage Uri could not be parsed.")
            }
        }
    }
    factory { CalneNorPresenter(get<VideoCollectionsRepository>(), get<AnalyticsTracker>()) }

    factory {
        VideoCollectionsRepository(
            get<Context>(),
            get<FirebaseFirestore>(),
            get<fb.a_2>(),
            get<YtVideoDatabase>(),
            get()
        )
    }
    factory {
        HtmlProcessorImpl(get())
    } bind HtmlProcessor::class
}
