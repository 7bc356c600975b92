/*
 * Plays the button-betting onboarding step as a timed run of stage events, with four 500 ms delays
 * adding up to 2 s. First and Second are emitted, then the buttons state is published, and
 * Buttons, Finished and Done follow.
 */
package org.galtalin.swipex.impl.presentation.onboarding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import resources.R

internal class SwipeXOnboardingViewModelProceedBetByButtonsStage(
    private val viewModel: SwipeXOnboardingViewModel,
) {
    suspend operator fun invoke(continuation: CoroutineScope) {
            viewModel.stageEvents.emit(SwipeXOnboardingStageEvent.First)
            delay(500)
            viewModel.stageEvents.emit(SwipeXOnboardingStageEvent.Second)

            delay(500)
            val text = viewModel.resourceManager.getString(R.string.swipex_buttons_for_bet_onboarding)
            val betInfo = viewModel.onboardingBetInfo
            // A null onboardingBetInfo gives an empty title, coefficient and subtitle.
            viewModel.buttonsFlow.value = SwipeXOnboardingButtonsState(
                text,
                betInfo?.title ?: "",
                betInfo?.coef ?: "",
                betInfo?.subtitle ?: "",
            )

            // Emitted only after buttonsFlow holds the new state, so a collector reacting to
            // Buttons can already read it.
            viewModel.stageEvents.emit(SwipeXOnboardingStageEvent.Buttons)

            delay(500)
            viewModel.stageEvents.emit(SwipeXOnboardingStageEvent.Finished)

            delay(500)
            viewModel.stageEvents.emit(SwipeXOnboardingStageEvent.Done)
    }
}
