/*
 * Koin factory for ImageViewerPresenter, a new one per request; an intent without extras gives an
 * empty Bundle.
 */
package net.galvivik.helper.feature.imageviewer

import android.os.Bundle
import org.koin.dsl.module

val imageViewerModule = module {
    // The activity's intent extras are the presenter's arguments.
    factory { (activity: ImageViewerActivity) -> ImageViewerPresenter(get(), activity.intent.extras ?: Bundle()) }
}
