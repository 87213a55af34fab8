package net.galvivik.helper.feature.tooltips

import android.os.Bundle
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.presenterScope
import kotlinx.coroutines.flow.launchIn
import app.tooltips.TooltipsView
import tooltips.SetShowedTooltipUseCase

@InjectViewState
internal class TooltipsPresenter(
	bundle: Bundle,
	private val setShowedTooltip: SetShowedTooltipUseCase
) : MvpPresenter<TooltipsView>() {

	/**
	 * A missing "tooltip_id" yields an empty string, which matches no branch.
	 */
	private val tooltipId = bundle.getString("tooltip_id", "")

	override fun onFirstViewAttach() {
		// Only "player" shows a tooltip; any other id leaves the view untouched.
		when (tooltipId) {
			"player" -> viewState.showPlayerTooltip()
		}
		// Once shown, the tooltip is marked as shown, so it is not offered again.
		setShowedTooltip.createFlow(tooltipId).launchIn(presenterScope)
	}
}
