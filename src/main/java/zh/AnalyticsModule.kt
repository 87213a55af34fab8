package zh

import analytics.AnalyticsTracker
import org.koin.dsl.module

val analyticsModule = module {
    single { AnalyticsTracker(listOf(AnalyticsTracker.LogProvider())) }
}
