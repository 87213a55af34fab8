package ok

import net.galvivik.helper.feature.removeduplicates.DuplicatesInDevelopmentPresenter
import net.galvivik.helper.feature.removeduplicates.RemoveDuplicatesPresenter
import org.koin.dsl.module

val StatusModule = module {
    factory { RemoveDuplicatesPresenter() }
    factory { DuplicatesInDevelopmentPresenter() }
}
