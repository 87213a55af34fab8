package po

import org.koin.dsl.module
import subscription.StringProvider

val StringModule = module {
    single { StringProvider(get(), get()) }
}
