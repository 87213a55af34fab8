package net.galvivik.helper.feature.files.children.downloads

import analytics.AnalyticsTracker
import android.content.Context
import app.files.subscribe.SubscribeFileItemsUseCase
import app.main.FileListHolder
import com.example.savefromNew.R
import net.galvivik.helper.feature.files.base.BaseMediaPresenter

/** Page 0 of the files tab. */
class DownloadsPresenter(
    context: Context,
    fileListHolder: FileListHolder,
    subscribeFileItems: SubscribeFileItemsUseCase,
    analytics: AnalyticsTracker
) : BaseMediaPresenter(
    context, fileListHolder, subscribeFileItems, analytics,
    SubscribeFileItemsUseCase.Screen.Search, "downloads", 0, R.string.files_empty_downloads
)
