package net.galvivik.helper.feature.imageviewer

import app.common.NoArgAction
import zalnovel.parametersOf

class ActivityProvider(
    private val activity: ImageViewerActivity
) : NoArgAction {

    /**
     * Hands the activity to Koin as the presenter's construction parameter.
     */
    override fun invoke(): Any? {
        return parametersOf(activity)
    }
}
