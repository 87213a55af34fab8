package net.galvivik.helper.feature.tooltips

import android.os.Bundle
import moxy.InjectViewState
import moxy.MvpPresenter
import app.tooltips.TooltipsView
import tooltips.SetShowedTooltipUseCase

@InjectViewState
class TooltipsPresenter(
	bundle: Bundle,
	private val router: SetShowedTooltipUseCase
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
	}
}
