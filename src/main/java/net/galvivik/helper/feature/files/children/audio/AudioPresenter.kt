package net.galvivik.helper.feature.files.children.audio

import analytics.AnalyticsTracker
import android.content.Context
import app.files.subscribe.SubscribeFileItemsUseCase
import app.main.FileListHolder
import com.example.savefromNew.R
import net.galvivik.helper.feature.files.base.BaseMediaPresenter

/** Page 3 of the files tab. */
class AudioPresenter(
    context: Context,
    fileListHolder: FileListHolder,
    subscribeFileItems: SubscribeFileItemsUseCase,
    analytics: AnalyticsTracker
) : BaseMediaPresenter(
    context, fileListHolder, subscribeFileItems, analytics,
    SubscribeFileItemsUseCase.Screen.Folders, "audio", 3, R.string.files_empty_audios
)
