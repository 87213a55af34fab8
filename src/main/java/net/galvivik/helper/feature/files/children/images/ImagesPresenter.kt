package net.galvivik.helper.feature.files.children.images

import analytics.AnalyticsTracker
import android.content.Context
import app.files.subscribe.SubscribeFileItemsUseCase
import app.main.FileListHolder
import com.example.savefromNew.R
import net.galvivik.helper.feature.files.base.BaseMediaPresenter

/** Page 2 of the files tab. */
class ImagesPresenter(
    context: Context,
    fileListHolder: FileListHolder,
    subscribeFileItems: SubscribeFileItemsUseCase,
    analytics: AnalyticsTracker
) : BaseMediaPresenter(
    context, fileListHolder, subscribeFileItems, analytics,
    SubscribeFileItemsUseCase.Screen.Photos, "images", 2, R.string.files_empty_images
)
