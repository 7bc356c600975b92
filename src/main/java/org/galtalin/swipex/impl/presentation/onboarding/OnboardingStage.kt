package org.galtalin.swipex.impl.presentation.onboarding

sealed interface OnboardingStage

data class BetSumStage(val hint: String, val title: String, val description: String, val subtitle: String) : OnboardingStage

data class SwipeLeftStage(val hint: String, val image: Int) : OnboardingStage

data class SwipeRightStage(val hint: String, val image: Int) : OnboardingStage

object StageDomainToggled

object BetSumStageShown

object DomainStateToggled

object TestSectionFlagToggled

object SwipeRightStageShown

data class TestDomainEnabledToggled(val enabled: Boolean)

data class SwipeOffset(val offset: Int)

enum class SwipeXOnboardingStageEvent {
    First,
    Second,
    Buttons,
    Finished,
    Done,
}

data class SwipeXOnboardingButtonsState(val text: String, val title: String, val coef: String, val subtitle: String)
