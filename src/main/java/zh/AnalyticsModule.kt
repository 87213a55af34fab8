package zh

import analytics.AnalyticsTracker
import org.koin.dsl.module

val StatusModule = module {
    single { AnalyticsTracker(listOf(AnalyticsTracker.LogProvider())) }
}
