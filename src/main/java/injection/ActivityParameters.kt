package injection

import android.app.Activity
import android.os.Bundle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** An activity's presenter parameters: the activity and its intent extras (an empty Bundle without). */
fun activityParameters(activity: Activity): ParametersHolder = parametersOf(activity, activity.intent.extras ?: Bundle())
