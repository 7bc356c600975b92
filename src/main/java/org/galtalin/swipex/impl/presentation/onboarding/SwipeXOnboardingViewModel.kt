package org.galtalin.swipex.impl.presentation.onboarding

import betsum.BetSumInfo
import icons.IconIds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.o3_2
import org.galtalin.ui_core.utils.flows.EventFlow
import resources.ResourceManager
import resourcesimpl.ResourceManagerImpl
import strings.StringIds

internal class SwipeXOnboardingViewModel(
    private val stage: o3_2<OnboardingStage?>,
    private val resourceManager: ResourceManager,
    private val events: EventFlow
) {
    private var stageText: BetSumInfo? = null

    private suspend fun proceedBetSumStage() {
        events.send(StageDomainToggled)
        delay(500)
        // Requires a ResourceManagerImpl; any other ResourceManager throws ClassCastException
        // here.
        val hint = (resourceManager as ResourceManagerImpl).getString(StringIds.swipex_bet_sum_onboarding)
        // Without stageText the stage shows empty strings instead of failing.
        val title = stageText?.title ?: ""
        val description = stageText?.description ?: ""
        val subtitle = stageText?.subtitle ?: ""
        stage.m(null, BetSumStage(hint, title, description, subtitle))
        events.send(BetSumStageShown)
        events.send(DomainStateToggled)
    }

    private suspend fun proceedSwipeLeftStage() {
        val hint = (resourceManager as ResourceManagerImpl).getString(StringIds.swipe_left_onboarding)
        val image = IconIds.ic_arrow_left
        stage.m(null, SwipeLeftStage(hint, image))
        delay(500)
        // Repeat the swipe hint while this stage is shown; smaller offset on narrow screens
        while (stage.value is SwipeLeftStage) {
            // Width is re-read on every pulse; exactly 380 dp still gets 75.
            val offsetDp = if ((resourceManager as ResourceManagerImpl).getScreenWidthDp() > 380) 150 else 75
            events.send(SwipeOffset(offsetDp))
            delay(3000)
        }
    }

    private suspend fun proceedSwipeRightStage() {
        events.send(TestSectionFlagToggled)
        delay(500)
        val hint = (resourceManager as ResourceManagerImpl).getString(StringIds.swipe_right_onboarding)
        val image = IconIds.ic_arrow_right
        stage.m(null, SwipeRightStage(hint, image))
        events.send(SwipeRightStageShown)
        events.send(TestDomainEnabledToggled(true))
        delay(500)
        // Repeat the swipe hint (to the right) while this stage is shown
        while (stage.value is SwipeRightStage) {
            val offsetDp = if ((resourceManager as ResourceManagerImpl).getScreenWidthDp() > 380) 150 else 75
            // Negated left-stage offset: the same width rule (150 or 75 dp) hints in the opposite
            // direction.
            events.send(SwipeOffset(-offsetDp))
            delay(3000)
        }
    }
}
