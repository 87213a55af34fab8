/*
 * Wraps the image viewer activity in a ParametersHolder whenever Koin invokes this definition
 * during a lookup.
 */
package net.galvivik.helper.feature.imageviewer

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.ParametersHolder
import zalnovel.parametersOf

class ActivityProvider(
    private val activity: ImageViewerActivity
) : ParametersDefinition {

    override fun invoke(): ParametersHolder {
        return parametersOf(activity)
    }
}
