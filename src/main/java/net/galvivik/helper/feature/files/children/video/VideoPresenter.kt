package net.galvivik.helper.feature.files.children.video

import analytics.AnalyticsTracker
import android.content.Context
import app.files.subscribe.SubscribeFileItemsUseCase
import app.main.FileListHolder
import com.example.savefromNew.R
import net.galvivik.helper.feature.files.base.BaseMediaPresenter

/** Page 1 of the files tab. */
class VideoPresenter(
    context: Context,
    fileListHolder: FileListHolder,
    subscribeFileItems: SubscribeFileItemsUseCase,
    analytics: AnalyticsTracker
) : BaseMediaPresenter(
    context, fileListHolder, subscribeFileItems, analytics,
    SubscribeFileItemsUseCase.Screen.AllFiles, "video", 1, R.string.files_empty_videos
)
