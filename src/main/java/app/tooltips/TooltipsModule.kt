/*
 * Registers the tooltip presenter and its three use cases in Koin as factories, so each lookup
 * builds a new instance from the resolved dependencies.
 */
package app.tooltips

import net.galvivik.helper.feature.tooltips.TooltipsPresenter
import org.koin.dsl.module
import tooltips.IsNeedShowTooltipUseCase
import tooltips.SetShowedTooltipUseCase
import tooltips.SubscribeOnShowingAnotherTooltipUseCase

val tooltipsModule = module {
    factory {
        TooltipsPresenter(
            bundle = get(),
            setShowedTooltip = get()
        )
    }

    factory { IsNeedShowTooltipUseCase(dataStore = get()) }
    factory { SetShowedTooltipUseCase(dataStore = get()) }
    factory { SubscribeOnShowingAnotherTooltipUseCase(dataStore = get()) }
}
