/*
 * Sends a show-tips event when the casino promo onboarding check passes, then resets the
 * onboarding tips flag.
 */
package org.galtalin.aggregator.impl.promo.presentation

import kotlinx.coroutines.CoroutineScope
import org.galtalin.config.domain.model.settings.OnboardingSections
import promostate.ShowTipsEvent

internal class ScheduleShowTipsCoroutine(
	private val viewModel: AggregatorPromoViewModel,
): suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		if (viewModel.checkOnboardingSectionUseCase.invoke(OnboardingSections.CASINO_PROMO)) {
			viewModel.sendEvent(ShowTipsEvent)
		}
		// Runs whether or not the event was sent, so the flag is set to false after every check.
		viewModel.updateOnboardingTipsFlagUseCase.invoke(false)
	}
}
