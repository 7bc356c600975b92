package org.galtalin.core

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.galtalin.client1.appComponent
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.core.domain.AutoSpinAmount
import org.galtalin.core.domain.FastBetType
import org.galtalin.core.domain.GameCommand
import org.galtalin.core.domain.GameCommands
import org.galtalin.core.domain.GameEnabledCommand
import org.galtalin.core.domain.GameSession
import org.galtalin.core.presentation.bet_settings.GamesBetSettingsState
import org.galtalin.core.presentation.bet_settings.GamesBetSettingsViewModel
import org.galtalin.core.presentation.bet_settings.autoSpinAmountChanged
import org.galtalin.core.presentation.menu.bet.bet_button.bet_set_button.OnexGameBetButtonViewModel
import org.galtalin.core.presentation.menu.bet.bet_button.delay.BetButtonEnabled
import org.galtalin.core.presentation.menu.bet.bet_button.delay.OnexGameDelayBetButtonViewModel
import org.galtalin.core.presentation.menu.bet.bet_button.increase_button.OnexGameIncreaseButtonViewModel
import org.galtalin.core.presentation.menu.bet.bet_button.place_bet_button.OnexGamePlaceBetButtonViewModel
import org.galtalin.core.presentation.menu.instant_bet.BetButtonStateEvent
import org.galtalin.core.presentation.menu.instant_bet.BetChangedEvent
import org.galtalin.core.presentation.menu.instant_bet.OnexGameInstantBetViewModel
import org.galtalin.core.presentation.menu.instant_bet.delay.ErrorMessageEvent
import org.galtalin.core.presentation.end_game.ErrorMessageEvent as EndGameErrorEvent
import org.galtalin.core.presentation.menu.instant_bet.delay.OnexGameDelayInstantBetViewModel
import org.galtalin.core.presentation.end_game.EndGameState
import org.galtalin.core.presentation.end_game.OnexGameEndGameViewModel
import org.galtalin.core.presentation.end_game.custom_end_game.CoefficientEndGameState
import org.galtalin.core.presentation.end_game.custom_end_game.EndGameVisibilityAction
import org.galtalin.core.presentation.end_game.custom_end_game.OnexGamesCoefficientEndGameViewModel
import org.galtalin.core.domain.BaseGameCommand
import org.galtalin.core.domain.GameState
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.games_section.api.models.GameBonusType
import resources.R
import stubs.payment.PaymentFragment
import org.galtalin.core.presentation.menu.bet.OnexGameDelayBetViewModel
import org.galtalin.core.presentation.menu.bet.StageDomainToggled
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.channels.Channel
import org.galtalin.core.presentation.menu.instant_bet.delay.BetChangedEvent as DelayBetChangedEvent

/** The shared game panels, reached as a game screen reaches them: App's graph, a session, the factory. */
@RunWith(RobolectricTestRunner::class)
class CoreTest {
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var session: GameSession
    private val sent = ArrayList<GameCommand>()

    @Before
    fun setUp() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity = it }
        activity.appComponent.tokenDataSource.saveToken(activity.appComponent.sessionBackend.signIn(1001L))
        session = activity.appComponent.gamesCore.openGame(7L, minBet = 1.0, maxBet = 500.0)
        activity.lifecycleScope.launch { session.gameCommandUseCase.observeCommand().collect { sent += it } }
        idle()
    }

    @After
    fun tearDown() = scenario.close()

    private inline fun <reified T : ViewModel> vm(): T =
        ViewModelProvider(activity, activity.appComponent.gamesCore.viewModelFactory(session))[T::class.java]

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun send(command: GameCommand) {
        session.gameCommandUseCase(command)
        idle()
    }

    private fun awaitUntil(condition: () -> Boolean) {
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    private fun shownFragment() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun primaryBalance() = runBlocking { session.loadBalance() }

    private fun <E> Channel<E>.drain(): List<E> = generateSequence { tryReceive().getOrNull() }.toList()

    @Test
    fun betSettingsLoadsInOrderAndStoresAutoSpin() {
        val viewModel = vm<GamesBetSettingsViewModel>()
        idle()
        assertEquals(
            listOf("MantissaLoaded", "CurrencyLoaded", "SpinSettingsLoaded", "FastBetListLoaded", "FeatureFlagsLoaded",
                "FastBetLoaded", "FastBetLoaded", "FastBetLoaded", "BalanceLoaded"),
            viewModel.states.replayCache.map { it::class.simpleName },
        )
        assertEquals(GamesBetSettingsState.CurrencyLoaded("$"), viewModel.states.replayCache[1])
        runBlocking { viewModel.autoSpinAmountChanged(AutoSpinAmount.AUTOSPIN_25) }
        assertEquals(AutoSpinAmount.AUTOSPIN_25, session.autoSpinAmount)
    }

    @Test
    fun betButtonsSendTheirCommands() {
        vm<OnexGameBetButtonViewModel>().onBetClicked()
        vm<OnexGameIncreaseButtonViewModel>().onIncreaseClicked()
        vm<OnexGamePlaceBetButtonViewModel>().onPlaceBetClicked()
        idle()
        assertEquals(
            listOf("PlayCommand", "BetAmountChanged", "GameStateCommand"),
            sent.map { it::class.simpleName },
        )
    }

    @Test
    fun delayBetButtonFollowsGameAndBetChanges() {
        val viewModel = vm<OnexGameDelayBetButtonViewModel>()
        idle()
        send(GameEnabledCommand(true))
        assertEquals(BetButtonEnabled(true), viewModel.commandFlow.replayCache.last())
        send(GameCommands.BetLimitChanged(5.0))
        assertEquals(BetButtonEnabled(false), viewModel.commandFlow.replayCache.last())
    }

    @Test
    fun instantBetMenuResendsValuesAndTogglesButton() {
        val viewModel = vm<OnexGameInstantBetViewModel>()
        idle()
        send(gamecommand.GameCommands.BetValueReset)
        assertEquals(
            FastBetType.entries.map { BetChangedEvent(it, session.fastBets.getValue(it), "$") }.toSet(),
            viewModel.actions.drain().toSet(),
        )
        send(gamecommand.BetValueChanged(FastBetType.SECOND, 0.0))
        send(gamecommand.GameEnabledCommand(true))
        assertEquals(
            listOf(BetChangedEvent(FastBetType.SECOND, 1.0, "$"), BetButtonStateEvent(isClickable = false)),
            viewModel.actions.drain(),
        )
    }

    @Test
    fun delayedInstantBetFallsBackToLimitAndDisablesView() {
        val viewModel = vm<OnexGameDelayInstantBetViewModel>()
        idle()
        send(commands.BetValueChanged(FastBetType.THIRD, -2.0))
        send(commands.GameEnabledCommand(isEnabled = false))
        assertEquals(
            listOf(DelayBetChangedEvent(FastBetType.THIRD, 1.0, "$"), ErrorMessageEvent(true)),
            viewModel.sendChannel.drain(),
        )
    }

    @Test
    fun endGameReactsToInitErrorAndAccountChange() {
        val viewModel = vm<OnexGameEndGameViewModel>()
        idle()
        send(commands.InitErrorCommand(GameBonusType.FREE_BET))
        awaitUntil { viewModel.gameStateFlow.value.currencySymbol == "$" }
        assertEquals(listOf(EndGameErrorEvent(shouldBeginGame = true)), viewModel.commandQueue.drain())
        assertEquals(EndGameState(true, 1.0, "$", GameBonusType.FREE_BET), viewModel.gameStateFlow.value)
        session.betSum = 12.0
        send(commands.ChangeBalanceCommand(primaryBalance()))
        awaitUntil { viewModel.balanceAmount == 12.0 }
        assertEquals(12.0, viewModel.gameStateFlow.value.balance, 0.0)
    }

    @Test
    fun endGamePlayAgainResetsAndReplenishOpensDeposit() {
        val viewModel = vm<OnexGameEndGameViewModel>()
        session.gameStateUseCase.update(true)
        viewModel.onPlayAgainClicked()
        idle()
        assertEquals(GameState.DEFAULT, session.state)
        assertEquals(BaseGameCommand.ResetCommand, sent.last())
        viewModel.onReplenishClicked()
        awaitUntil { shownFragment() is PaymentFragment }
        assertEquals(1001L, shownFragment()!!.requireArguments().getLong("balanceId"))
    }

    @Test
    fun coefficientEndGameShowsResultAndReappearsOnBetChange() {
        val viewModel = vm<OnexGamesCoefficientEndGameViewModel>()
        primaryBalance()
        idle()
        send(commands.GameResultCommand(30.0, GameBonusType.RETURN_HALF, StatusBetEnum.LOSE, false, 3))
        assertEquals(CoefficientEndGameState(true, true, "$", 30.0, true, false, 1.0, 3), viewModel.viewState.value)
        assertEquals(0.0, session.lastBetSum, 0.0)
        send(commands.GameCommands.BetTypeChanged)
        assertEquals(List(2) { EndGameVisibilityAction(true) }, viewModel.actions.drain())
    }

    @Test
    fun coefficientEndGamePlayAgainAndReplenish() {
        val viewModel = vm<OnexGamesCoefficientEndGameViewModel>()
        viewModel.onPlayAgainClicked()
        idle()
        assertEquals(BaseGameCommand.ResetCommand, sent.last())
        viewModel.onReplenishClicked()
        awaitUntil { shownFragment() is PaymentFragment }
        assertEquals(true, shownFragment()!!.requireArguments().getBoolean("deposit"))
    }

    @Test
    fun delayBetMenuEditsSumWithinLimits() {
        val viewModel = vm<OnexGameDelayBetViewModel>()
        viewModel.onBetSumChanged("700")
        idle()
        assertEquals(commands.SetBetSumCommand(700.0), sent.last())
        assertEquals("700", viewModel.betSumText.value)
        assertEquals(500.0 to true, viewModel.stageState.value.let { it.koefAdd to it.lossAmountMaxCheck })
        viewModel.onHalfClicked()
        idle()
        assertEquals(250.0 to "$", viewModel.stageState.value.let { it.koefAdd to it.currencySymbol })
        viewModel.onDoubleClicked()
        idle()
        assertEquals(500.0 to true, viewModel.stageState.value.let { it.koefAdd to it.lossAmountMaxCheck })
    }

    @Test
    fun delayBetMenuResetsAndTakesBetSumOnStop() {
        val viewModel = vm<OnexGameDelayBetViewModel>()
        idle()
        assertEquals(
            StageDomainToggled(1.0, 0.0, "$", 1.0, true, false, false, true, false, false, true),
            viewModel.stateFlow.value,
        )
        assertEquals(false, viewModel.isLoading.value)
        session.betSum = 20.0
        send(commands.GameStopCommand)
        assertEquals(false, viewModel.betAvailable.value)
        assertEquals(20.0, viewModel.stageState.value.koefAdd, 0.0)
    }
}
