/*
 * Runs a step-by-step onboarding for swipe bets, driven by a shared stage flow. A helper starts at
 * creation, and each call to onStageCompleted moves the onboarding from SwipeLeft to SwipeRight,
 * then to BetSum, then to the buttons-stage helper, clearing the stage to null between steps. Each
 * stage method posts events, waits, and then publishes the stage with its hint text. The swipe
 * stages keep sending a hint offset until the stage changes.
 */
package org.galtalin.swipex.impl.presentation.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import betsum.BetSumInfo
import icons.IconIds
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.feature.office.test_section.impl.data.TestSectionRepositoryImpl
import org.galtalin.swipex.impl.data.SwipexMarket
import org.galtalin.swipex.impl.domain.model.SwipeXCardUiModel
import org.galtalin.themeswitch.impl.data.ThemeStorage
import org.galtalin.ui_core.utils.flows.EventFlow
import resources.ResourceManager
import resourcesimpl.ResourceManagerImpl
import strings.StringIds

data class SwipeXOnboardingState(val cards: List<SwipeXCardUiModel> = emptyList())

/**
 * Amount paired with its currency symbol, as returned by scenarioUseCase.
 */
data class OnboardingBalance(val money: Double, val currencySymbol: String)

data class SwipeXOnboardingConfig(val marketParamsEnabled: Boolean)

/** The swipe-bets onboarding: demo cards, then the swipe-left, swipe-right, bet-sum and bet-by-buttons stages. */
internal class SwipeXOnboardingViewModel(
    val stage: MutableStateFlow<OnboardingStage?>,
    val resourceManager: ResourceManager,
    val events: EventFlow,
    val getThemeUseCase: ThemeStorage,
    val scenarioUseCase: suspend (Long) -> OnboardingBalance,
    val getOnboardingCardsUseCase: GetOnboardingCardsUseCase,
    val getMarketUseCase: suspend (Long) -> SwipexMarket,
    val testRepository: TestSectionRepositoryImpl,
    val remoteConfig: Lazy<SwipeXOnboardingConfig>,
    val getGroupNameUseCase: suspend (Long) -> String,
    val settings: Locale,
    private val betSumInfo: suspend () -> BetSumInfo,
) : ViewModel() {
    private var stageText: BetSumInfo? = null
    val uiState = MutableStateFlow(SwipeXOnboardingState())
    /**
     * Keeps the last eight stage events, so a collector that subscribes late still receives them.
     */
    val stageEvents = MutableSharedFlow<SwipeXOnboardingStageEvent>(replay = 8)
    val buttonsFlow = MutableStateFlow(SwipeXOnboardingButtonsState("", "", "", ""))
    /**
     * Null while the card list is empty; otherwise the first card of the current state.
     */
    val onboardingBetInfo: SwipeXCardUiModel? get() = uiState.value.cards.firstOrNull()

    init {
        // Runs the SwipeXOnboardingViewModelLoadCards helper, built on this view model, with the
        // launched coroutine's scope, so it is cancelled along with viewModelScope.
        viewModelScope.launch { SwipeXOnboardingViewModelLoadCards(this@SwipeXOnboardingViewModel)(this) }
    }

    /** The user's swipe or tap that completes the stage shown. */
    fun onStageCompleted() {
        viewModelScope.launch {
            // Setting the stage to null before starting the next one makes the earlier swipe
            // stage's loop exit at its next check, within three seconds. When no stage is shown, a
            // call does nothing.
            when (stage.value) {
                is SwipeLeftStage -> {
                    stage.value = null
                    proceedSwipeRightStage()
                }
                is SwipeRightStage -> {
                    stage.value = null
                    proceedBetSumStage()
                }
                is BetSumStage -> {
                    stage.value = null
                    SwipeXOnboardingViewModelProceedBetByButtonsStage(this@SwipeXOnboardingViewModel)(this)
                }
                null -> Unit
            }
        }
    }

    internal suspend fun proceedBetSumStage() {
        stageText = betSumInfo()
        events.send(StageDomainToggled)
        delay(500)
        val hint = (resourceManager as ResourceManagerImpl).getString(StringIds.swipex_bet_sum_onboarding)
        // Missing texts fall back to empty strings, so BetSumStage always receives four non-null
        // values.
        val title = stageText?.title ?: ""
        val description = stageText?.description ?: ""
        val subtitle = stageText?.subtitle ?: ""
        stage.value = BetSumStage(hint, title, description, subtitle)
        events.send(BetSumStageShown)
        events.send(DomainStateToggled)
    }

    internal suspend fun proceedSwipeLeftStage() {
        val hint = (resourceManager as ResourceManagerImpl).getString(StringIds.swipe_left_onboarding)
        val image = IconIds.ic_arrow_left
        stage.value = SwipeLeftStage(hint, image)
        // The loop below keeps this coroutine suspended until another caller replaces the stage.
        delay(500)
        // Repeat the swipe hint while this stage is shown; smaller offset on narrow screens
        while (stage.value is SwipeLeftStage) {
            // A 400 dp wide screen is above 380 and gets 150; a width of exactly 380 gets 75.
            val offsetDp = if ((resourceManager as ResourceManagerImpl).getScreenWidthDp() > 380) 150 else 75
            events.send(SwipeOffset(offsetDp))
            delay(3000)
        }
    }

    internal suspend fun proceedSwipeRightStage() {
        events.send(TestSectionFlagToggled)
        delay(500)
        val hint = (resourceManager as ResourceManagerImpl).getString(StringIds.swipe_right_onboarding)
        val image = IconIds.ic_arrow_right
        // The stage must be published before the loop, because the loop runs only while the stage
        // holds SwipeRightStage.
        stage.value = SwipeRightStage(hint, image)
        events.send(SwipeRightStageShown)
        events.send(TestDomainEnabledToggled(true))
        delay(500)
        // Repeat the swipe hint (to the right) while this stage is shown
        while (stage.value is SwipeRightStage) {
            val offsetDp = if ((resourceManager as ResourceManagerImpl).getScreenWidthDp() > 380) 150 else 75
            // The offset is negated here, so a 400 dp screen sends -150 and a narrow one sends
            // -75.
            events.send(SwipeOffset(-offsetDp))
            delay(3000)
        }
    }
}
