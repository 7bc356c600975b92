/*
 * Drives the shared game panels through a real MainActivity under Robolectric. setUp launches the
 * activity, seeds two accounts for user 1001, signs in and opens game 7 with bets limited to
 * 1..500. It then collects each command on the session's stream into sent. Tests push commands
 * through the session with send and idle the main looper. They then check what view models expose
 * in their flows and channels, what they write to the session, what they emit into sent, or which
 * fragment they open. The last tests cover the games repository and the UDF view model with its
 * delegate.
 */
package org.galtalin.core

import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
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
import org.galtalin.feature.office.payment.impl.presentation.PaymentFragment
import org.galtalin.core.presentation.menu.bet.OnexGameDelayBetViewModel
import org.galtalin.core.presentation.menu.bet.DelayBetState
import org.galtalin.core.presentation.menu.options.AutoSpinAmountChanged
import org.galtalin.core.presentation.menu.options.LuxuryChanged
import org.galtalin.core.presentation.menu.options.MenuStateChanged
import org.galtalin.core.presentation.menu.options.OnexGameOptionsViewModel
import org.galtalin.core.presentation.menu.options.OptionsMenuState
import org.galtalin.core.presentation.menu.options.delay.BetResetEvent
import org.galtalin.core.presentation.menu.options.delay.ConnectionErrorEvent
import org.galtalin.core.presentation.menu.options.delay.GameDomainEvent
import org.galtalin.core.presentation.menu.options.delay.OnexGameDelayOptionsViewModel
import org.galtalin.games_section.api.models.GameBonus
import model.GameWorkStatusModel
import org.galtalin.games_section.impl.GamesSectionImpl
import org.galtalin.games_section.impl.GamesSectionState
import org.galtalin.onexcore.BadDataResponseException
import org.galtalin.onexuser.domain.entity.onexgame.WorkStatusEnum
import org.junit.Assert.assertThrows
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.core.presentation.toolbar.OnexGamesToolbarViewModel
import org.galtalin.core.presentation.toolbar.ResetAction
import org.galtalin.core.presentation.toolbar.ToolbarEvent
import org.galtalin.onexcore.data.configs.TypeAccount
import org.galtalin.rules.impl.presentation.RulesWebFragment
import screens.BonusesFragment
import org.galtalin.core.presentation.balance.BalanceRestoredEvent
import org.galtalin.core.presentation.balance.ConnectionErrorEvent as BalanceConnectionErrorEvent
import org.galtalin.core.presentation.balance.LuxuryEvent
import org.galtalin.core.presentation.balance.OnexGameBalanceViewModel
import org.galtalin.core.presentation.balance.ShowTestBannerToggled
import org.galtalin.core.presentation.balance.OpenBalanceSelector
import stubs.analytics.AnalyticsStub
import org.galtalin.core.presentation.balance.resetToPrimaryAccount
import org.galtalin.core.viewmodel.udf.Event
import org.galtalin.core.viewmodel.udf.UdfBaseViewModel
import org.galtalin.core.viewmodel.udf.delegate.UdfDelegateImpl
import org.galtalin.core.viewmodel.udf.delegateActionsInScope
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
    /**
     * Commands seen on the session's stream, in arrival order; tests read its last entry to see
     * what a view model emitted in reply.
     */
    private val sent = ArrayList<GameCommand>()

    /**
     * Seeds a primary account of 1500.0 and a bonus account of 20.0, both in currency 1 with
     * symbol "$". It then signs user 1001 in, stores the token so later calls run as that user,
     * and lists game actions 1 and 5 for that token. gamesActionsForGuestAndSignedInUser calls it
     * again after clearing the token.
     */
    private fun signIn() = activity.appComponent.run {
        balanceBackend.accounts[1001L] = mutableListOf(
            BalanceModel(1001L, "Main account", 1500.0, 1L, "$", TypeAccount.PRIMARY),
            BalanceModel(1002L, "Bonus account", 20.0, 1L, "$", TypeAccount.BONUS),
        )
        sessionBackend.signIn(1001L).also { tokenDataSource.saveToken(it); gamesBackend.actions[it] = listOf(1L, 5L) }
    }

    @Before
    fun setUp() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity = it }
        signIn()
        // Game 7 with a 1.0 minimum and a 500.0 maximum bet. Later tests see 1.0 replace invalid
        // bet values, 500.0 cap a typed sum, and both limits appear in the rules links.
        session = activity.appComponent.gamesCore.openGame(7L, minBet = 1.0, maxBet = 500.0)
        // The collector starts in the activity's lifecycle scope before any test sends, so
        // commands emitted after setUp reach sent; the idle lets pending main-thread work finish.
        activity.lifecycleScope.launch { session.gameCommandUseCase.observeCommand().collect { sent += it } }
        idle()
    }

    /**
     * Closing the scenario destroys the activity, which cancels the collector running in its
     * lifecycle scope.
     */
    @After
    fun tearDown() = scenario.close()

    /**
     * Looks view models up in the activity's store with the session's factory. The store keys them
     * by class, so calling vm<T>() twice in one test returns the same instance.
     */
    private inline fun <reified T : ViewModel> vm(): T =
        ViewModelProvider(activity, activity.appComponent.gamesCore.viewModelFactory(session))[T::class.java]

    /**
     * Robolectric queues main-thread work; this runs everything queued so far, including coroutine
     * resumptions posted to the main thread.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun send(command: GameCommand) {
        // Idles after emitting so the view models have reacted before the caller asserts.
        session.gameCommandUseCase(command)
        idle()
    }

    /**
     * For work that finishes off the main thread: up to 500 rounds of idle plus a 20 ms sleep,
     * about 10 seconds in all. It returns as soon as the condition holds. On timeout it returns
     * quietly, and the assertion after it reports the failure.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        repeat(500) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    private fun shownFragment() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * Loads the session's balance synchronously; tests use it both for its value and to have the
     * balance loaded before a view model needs it.
     */
    private fun primaryBalance() = runBlocking { session.loadBalance() }

    /**
     * Takes only what is already buffered, without suspending, and stops at the first failed
     * tryReceive. The taken elements are removed, so a later drain sees only newer ones.
     */
    private fun <E> Channel<E>.drain(): List<E> = generateSequence { tryReceive().getOrNull() }.toList()

    @Test
    fun betSettingsLoadsInOrderAndStoresAutoSpin() {
        val viewModel = vm<GamesBetSettingsViewModel>()
        idle()
        // replayCache holds every state emitted so far, so this checks the loading order; the
        // second entry carries the seeded accounts' "$" symbol.
        assertEquals(
            listOf("MantissaLoaded", "CurrencyLoaded", "SpinSettingsLoaded", "FastBetListLoaded", "FeatureFlagsLoaded",
                "FastBetLoaded", "FastBetLoaded", "FastBetLoaded", "BalanceLoaded"),
            viewModel.states.replayCache.map { it::class.simpleName },
        )
        assertEquals(GamesBetSettingsState.CurrencyLoaded("$"), viewModel.states.replayCache[1])
        // The selected auto-spin amount is written to the session.
        viewModel.onAutoSpinAmountSelected(AutoSpinAmount.AUTOSPIN_25)
        idle()
        assertEquals(AutoSpinAmount.AUTOSPIN_25, session.autoSpinAmount)
    }

    @Test
    fun betButtonsSendTheirCommands() {
        vm<OnexGameBetButtonViewModel>().onBetClicked()
        vm<OnexGameIncreaseButtonViewModel>().onIncreaseClicked()
        vm<OnexGamePlaceBetButtonViewModel>().onPlaceBetClicked()
        idle()
        // One command per button, in the order of the clicks.
        assertEquals(
            listOf("PlayCommand", "BetAmountChanged", "GameStateCommand"),
            sent.map { it::class.simpleName },
        )
    }

    @Test
    fun delayBetButtonFollowsGameAndBetChanges() {
        val viewModel = vm<OnexGameDelayBetButtonViewModel>()
        idle()
        // Enabling the game enables the button, a bet limit change to 5.0 disables it again, and
        // replayCache.last() is the latest emission.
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
        // Reset resends every fast bet with its current session value. The events are compared as
        // sets, so only their content is checked, not their order.
        assertEquals(
            FastBetType.entries.map { BetChangedEvent(it, session.fastBets.getValue(it), "$") }.toSet(),
            viewModel.actions.drain().toSet(),
        )
        // A fast bet of 0.0 comes back as 1.0, the session's minimum bet, and an enabled game
        // makes the bet button not clickable.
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
        // A bet of -2.0 is replaced by the 1.0 minimum in the event; disabling the game then sends
        // ErrorMessageEvent(true).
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
        // Waits for the currency symbol to reach the state. The init error queues one event asking
        // the game to begin and records the FREE_BET bonus in the state.
        awaitUntil { viewModel.gameStateFlow.value.currencySymbol == "$" }
        assertEquals(listOf(EndGameErrorEvent(shouldBeginGame = true)), viewModel.commandQueue.drain())
        assertEquals(EndGameState(true, 1.0, "$", GameBonusType.FREE_BET), viewModel.gameStateFlow.value)
        // The state's balance follows session.betSum: after the change it reads 12.0, while the
        // primary account still holds 1500.0.
        session.betSum = 12.0
        send(commands.ChangeBalanceCommand(primaryBalance()))
        awaitUntil { viewModel.gameStateFlow.value.balance == 12.0 }
        assertEquals(12.0, viewModel.balanceAmount, 0.0)
    }

    @Test
    fun endGamePlayAgainResetsAndReplenishOpensDeposit() {
        val viewModel = vm<OnexGameEndGameViewModel>()
        // The game is marked as running, so the reset to GameState.DEFAULT can be observed.
        session.gameStateUseCase.update(true)
        viewModel.onPlayAgainClicked()
        idle()
        assertEquals(GameState.DEFAULT, session.state)
        assertEquals(BaseGameCommand.ResetCommand, sent.last())
        // With pay-ins blocked, replenish shows a screen whose view is a TextView with the
        // payment_blocked text. Once they are unblocked, it opens the deposit form for account
        // 1001.
        activity.appComponent.verificationBackend.payInBlocked = true
        viewModel.onReplenishClicked()
        awaitUntil { (shownFragment()?.view as? TextView)?.text?.toString() == activity.getString(R.string.payment_blocked) }
        assertEquals(activity.getString(R.string.payment_blocked), (shownFragment()!!.view as TextView).text.toString())
        activity.appComponent.verificationBackend.payInBlocked = false
        viewModel.onReplenishClicked()
        awaitUntil { shownFragment() is PaymentFragment }
        assertEquals(1001L, shownFragment()!!.requireArguments().getLong("balanceId"))
        assertEquals(true, shownFragment()!!.requireArguments().getBoolean("deposit"))
    }

    @Test
    fun coefficientEndGameShowsResultAndReappearsOnBetChange() {
        val viewModel = vm<OnexGamesCoefficientEndGameViewModel>()
        primaryBalance()
        idle()
        // The result's 30.0 and 3 land in the state next to "$" and 1.0, and the session's last
        // bet sum is cleared to 0.0. After the bet type change, two show actions are waiting in
        // the queue.
        send(commands.GameResultCommand(30.0, GameBonusType.RETURN_HALF, StatusBetEnum.LOSE, false, 3))
        assertEquals(CoefficientEndGameState(true, true, "$", 30.0, true, false, 1.0, 3), viewModel.viewState.value)
        assertEquals(0.0, session.lastBetSum, 0.0)
        send(commands.GameCommands.BetTypeChanged)
        assertEquals(List(2) { EndGameVisibilityAction(true) }, viewModel.actions.drain())
    }

    @Test
    fun coefficientEndGamePlayAgainAndReplenish() {
        val viewModel = vm<OnexGamesCoefficientEndGameViewModel>()
        // Play-again emits ResetCommand here without any prior game state, and replenish opens the
        // deposit form.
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
        viewModel.onBetSumChanged("42")
        idle()
        // Worked case: 42 doubles to 84 and halves back to 42.
        viewModel.onDoubleClicked()
        idle()
        assertEquals(84.0 to "$", viewModel.stageState.value.let { it.koefAdd to it.currencySymbol })
        viewModel.onHalfClicked()
        idle()
        assertEquals(42.0, viewModel.stageState.value.koefAdd, 0.0)
        // A typed 700 is over the 500.0 maximum. The command and the text keep 700, while the
        // stage value is capped at 500.0 and the max-loss flag is raised.
        viewModel.onBetSumChanged("700")
        idle()
        assertEquals(commands.SetBetSumCommand(700.0), sent.last())
        assertEquals("700", viewModel.betSumText.value)
        assertEquals(500.0 to true, viewModel.stageState.value.let { it.koefAdd to it.lossAmountMaxCheck })
    }

    @Test
    fun delayBetDoubleAndHalfBecomeTheFieldsAndTheGamesBetSum() {
        val viewModel = vm<OnexGameDelayBetViewModel>()
        viewModel.onBetSumChanged("37")
        idle()
        // Worked case: 37 doubled twice is 148, and halved it is 74. Unlike typed input, the
        // result is written back as the text "74.0", a Double's toString. It also becomes the
        // session's bet sum and a SetBetSumCommand.
        viewModel.onDoubleClicked()
        idle()
        viewModel.onDoubleClicked()
        idle()
        assertEquals(148.0, viewModel.stageState.value.koefAdd, 0.0)
        viewModel.onHalfClicked()
        idle()
        assertEquals("74.0" to 74.0, viewModel.betSumText.value to session.betSum)
        assertEquals(commands.SetBetSumCommand(74.0), sent.last())
    }

    @Test
    fun delayBetMenuResetsAndTakesBetSumOnStop() {
        val viewModel = vm<OnexGameDelayBetViewModel>()
        idle()
        // The starting state, before any input, uses 1.0 and "$", and the view model is not
        // loading.
        assertEquals(
            DelayBetState(1.0, 0.0, "$", 1.0, true, false, false, true, false, false, true),
            viewModel.stateFlow.value,
        )
        assertEquals(false, viewModel.isLoading.value)
        // Stopping the game disables betting and copies the session's 20.0 bet sum into the stage
        // value.
        session.betSum = 20.0
        send(commands.GameStopCommand)
        assertEquals(false, viewModel.betAvailable.value)
        assertEquals(20.0, viewModel.stageState.value.koefAdd, 0.0)
    }

    @Test
    fun optionsMenuFollowsGameCommandsAndReset() {
        val viewModel = vm<OnexGameOptionsViewModel>()
        primaryBalance()
        idle()
        // ShowGame and Start make the menu visible, a bonus shows the luxury part and a timeout
        // sends MenuStateChanged(true).
        send(f41.ShowGame(AutoSpinAmount.AUTOSPIN_10))
        send(f41.ControlCommand.Start)
        assertEquals(OptionsMenuState(visible = true), viewModel.menuState.value)
        send(f41.Bonus(GameBonus()))
        assertEquals(true, viewModel.menuState.value.luxuryVisible)
        send(f41.StateCommand.Timeout)
        assertEquals(MenuStateChanged(true), viewModel.actionsFlow.replayCache.last())
        // The drained channel holds the emissions since the view model was created, in order. The
        // list ends with AUTOSPIN_5 and then the session's AUTOSPIN_50.
        session.autoSpinAmount = AutoSpinAmount.AUTOSPIN_50
        viewModel.onResetClicked()
        idle()
        assertEquals(
            listOf(AutoSpinAmountChanged(AutoSpinAmount.AUTOSPIN_10), LuxuryChanged(true),
                AutoSpinAmountChanged(AutoSpinAmount.AUTOSPIN_5), AutoSpinAmountChanged(AutoSpinAmount.AUTOSPIN_50)),
            viewModel.channel.drain(),
        )
    }

    @Test
    fun optionsMenuIsOnlineOnlyWhileConnectedInitializedAndLoading() {
        val viewModel = vm<OnexGameOptionsViewModel>()
        idle()
        // online starts false. It turns true once isLoading is set while isInitialized stays true,
        // and turns false again when isInitialized drops.
        assertEquals(false, viewModel.online.value)
        viewModel.isLoading.value = true
        idle()
        assertEquals(true, viewModel.online.value)
        viewModel.isInitialized.value = false
        idle()
        assertEquals(false, viewModel.online.value)
    }

    @Test
    fun delayedOptionsMenuMapsCommandsToButtonsAndEvents() {
        val viewModel = vm<OnexGameDelayOptionsViewModel>()
        idle()
        // The error message is kept, and it shows up as the first replayed action once the bet
        // reset follows.
        send(f41.ErrorCommand("no network"))
        session.betSum = 5.0
        // A game state command enables the buttons and zeroes the session's 5.0 bet sum.
        send(f41.GameStateCommand)
        assertEquals(true to 0.0, viewModel.buttonsEnabled.value to session.betSum)
        send(f41.BetValueReset)
        assertEquals(ConnectionErrorEvent("no network"), viewModel.actions.replayCache.first())
        assertEquals(true, viewModel.actions.replayCache.last() is BetResetEvent)
        send(f41.GameDomainCommand)
        assertEquals(listOf(GameDomainEvent(true)), viewModel.channel.drain())
        send(f41.GameOverCommand)
        assertEquals(false, viewModel.buttonsEnabled.value)
        // Not ready and busy together keep the buttons disabled.
        viewModel.readyFlag.value = false
        viewModel.busyFlag.value = true
        idle()
        assertEquals(false, viewModel.buttonsEnabled.value)
        // Reset copies the selected amount into the session.
        viewModel.selectedAmount.value = AutoSpinAmount.AUTOSPIN_100
        viewModel.onResetClicked()
        idle()
        assertEquals(AutoSpinAmount.AUTOSPIN_100, session.autoSpinAmount)
    }

    @Test
    fun gamesActionsForGuestAndSignedInUser() = runBlocking {
        val repository = activity.appComponent.gamesRepository
        // With an empty token the repository acts as for a guest: only action 1 comes back and the
        // games section stays EMPTY. After signIn both seeded actions load and the section becomes
        // LOADED.
        activity.appComponent.tokenDataSource.saveToken("")
        assertEquals(listOf(1L), repository.getGamesActions(false).map { it.id })
        assertEquals(GamesSectionState.EMPTY, (repository.gamesSection as GamesSectionImpl).state.get())
        signIn()
        assertEquals(listOf(1L, 5L), repository.getGamesActions(true).map { it.id })
        assertEquals(GamesSectionState.LOADED, (repository.gamesSection as GamesSectionImpl).state.get())
    }

    @Test
    fun gamePreviewsByIdsForUserAndGuest() = runBlocking {
        val repository = activity.appComponent.gamesRepository
        activity.appComponent.gamesBackend.workStatus[3L] = WorkStatusEnum.UNDER_MAINTENANCE
        // Worked case: of ids 1, 3 and 9, only 1 and 3 get previews, with image URLs built as base
        // + "/games/<id>.png". Id 3 is flagged under maintenance from the status seeded above. As
        // a guest, only id 5 of 5 and 9 is returned.
        val previews = repository.getGamesPreviewByGameIds(true, 42L, setOf(1L, 3L, 9L), "https://img")
        assertEquals(listOf("Lucky Wheel" to "https://img/games/1.png", "Crystal" to "https://img/games/3.png"), previews.map { it.gameName to it.imageUrl })
        assertEquals(listOf(false, true), previews.map { it.underMaintenance })
        activity.appComponent.tokenDataSource.saveToken("")
        assertEquals(listOf(5L), repository.getGamesPreviewByGameIds(false, 0L, setOf(5L, 9L), "").map { it.id })
    }

    @Test
    fun gameWorkStatusesAreMappedAndCached() = runBlocking {
        val repository = activity.appComponent.gamesRepository
        activity.appComponent.gamesBackend.workStatus += mapOf(3L to WorkStatusEnum.UNDER_MAINTENANCE, 5L to WorkStatusEnum.DISABLED)
        // Statuses come back in request order, and the same list is kept in the repository cache.
        // A null status from the backend makes the call throw BadDataResponseException.
        val statuses = repository.getGamesWorkStatus(listOf(1L, 3L, 5L))
        assertEquals(listOf(WorkStatusEnum.ENABLED, WorkStatusEnum.UNDER_MAINTENANCE, WorkStatusEnum.DISABLED), statuses.map { it.workStatusEnum })
        assertEquals(statuses, repository.cache.workStatuses)
        activity.appComponent.gamesBackend.workStatus[1L] = null
        assertThrows(BadDataResponseException::class.java) { runBlocking { repository.getGamesWorkStatus(listOf(1L)) } }
        // Ends the runBlocking body in Unit so the test method returns void, as JUnit 4 requires;
        // without it the body would end in assertThrows's throwable.
        Unit
    }

    @Test
    fun toolbarReactsToGameCommands() {
        val viewModel = vm<OnexGamesToolbarViewModel>()
        idle()
        // GameSetup disables betting.
        send(gamecommands.GameCommands.GameSetup)
        assertEquals(false, viewModel.stateFlow.value.betEnabled)
        // With a FREE_BET bonus active, the reset command makes the toolbar emit GameBonusChanged
        // with the default bonus and show that default itself.
        session.bonus.value = GameBonus(3L, GameBonusType.FREE_BET)
        send(gamecommands.GpResetCommand)
        assertEquals(gamecommands.GameBonusChanged(GameBonus.DEFAULT_BONUS), sent.last())
        assertEquals(GameBonus.DEFAULT_BONUS, viewModel.stateFlow.value.gameBonus)
        // OpenMenu goes to the one-shot channel, while Reset lands in actionFlow's replay.
        send(gamecommands.GameEvents.OpenMenu)
        send(gamecommands.GameEvents.Reset)
        assertEquals(listOf(ToolbarEvent.OpenMenu), viewModel.channelActions.drain())
        assertEquals(true, viewModel.actionFlow.replayCache.single() is ResetAction)
        // A forced balance update loads the primary account 1001, which arrives asynchronously.
        send(gamecommands.UpdateBalanceCommand(force = true))
        awaitUntil { viewModel.stateFlow.value.balance != null }
        assertEquals(1001L, viewModel.stateFlow.value.balance!!.id)
    }

    @Test
    fun toolbarBonusAndRulesButtonsOpenTheirScreens() {
        // The balance's symbol is changed to "USD", yet the links show "$", so for currency 1 the
        // symbol does not come from this balance. The limits 500 and 1 are formatted with two
        // decimals, and the bundle keys start with a literal "$".
        session.setBalance(primaryBalance().copy(currencySymbol = "USD"))
        val viewModel = vm<OnexGamesToolbarViewModel>()
        viewModel.onBonusClicked()
        awaitUntil { shownFragment() is BonusesFragment }
        assertEquals(7L, shownFragment()!!.requireArguments().getLong("gameId"))
        viewModel.onRulesClicked()
        awaitUntil { shownFragment() is RulesWebFragment }
        val links = shownFragment()!!.requireArguments().getBundle(RulesWebFragment.ARG_LINKS)!!
        assertEquals("500.00 $" to "1.00 $", links.getString("\$MAX_BET") to links.getString("\$MIN_BET"))
    }

    @Test
    fun toolbarRulesOpenForAnAccountInACurrencyTheStartUpDidNotStore() {
        // No seeded account uses currency 2. The rules still open, and the maximum carries the
        // balance's own "₿" symbol.
        session.setBalance(primaryBalance().copy(currencyId = 2L, currencySymbol = "₿"))
        vm<OnexGamesToolbarViewModel>().onRulesClicked()
        awaitUntil { shownFragment() is RulesWebFragment }
        assertEquals("500.00 ₿", shownFragment()!!.requireArguments().getBundle(RulesWebFragment.ARG_LINKS)!!.getString("\$MAX_BET"))
    }

    @Test
    fun toolbarChangeAccountDialogFollowsTheGameBalance() {
        // A third account, multi-currency, in currency 2.
        activity.appComponent.balanceBackend.accounts.getValue(1001L) +=
            BalanceModel(1004L, "Euro account", 30.0, 2L, "€", TypeAccount.MULTI_CURRENCY)
        val viewModel = vm<OnexGamesToolbarViewModel>()
        idle()
        // The flow reports bonus accounts as allowed while the repository data source's flag stays
        // false.
        assertEquals(true, viewModel.bonusAccountAllowedFlow.value)
        assertEquals(false, activity.appComponent.gamesRepository.dataSource.bonusAccountAllowed)
        // Calls the primary-balance use case, then reads the repository's list of balances.
        val balances = runBlocking { session.balanceFeature.getPrimaryBalanceUseCase()().let { activity.appComponent.balanceRepository.balancesFlow.value } }
        session.balanceFeature.update(BalanceScreenType.GAMES, balances.first { it.id == 1002L })
        // With the bonus account 1002 selected, opening the dialog emits BonusAccountSelected.
        // With the euro account 1004 selected, closing and reopening ends in
        // GameStageDomainToggled(false).
        send(gamecommands.ChangeAccountDialogCommand(true))
        assertEquals(gamecommands.GameEvents.BonusAccountSelected, sent.last())
        session.balanceFeature.update(BalanceScreenType.GAMES, balances.first { it.id == 1004L })
        send(gamecommands.ChangeAccountDialogCommand(false))
        send(gamecommands.ChangeAccountDialogCommand(true))
        assertEquals(gamecommands.GameStageDomainToggled(false), sent.last())
    }

    @Test
    fun gameBalanceLoadsAndIsRestoredOnReload() {
        val viewModel = vm<OnexGameBalanceViewModel>()
        awaitUntil { viewModel.balance.value != null }
        assertEquals(1001L, viewModel.balance.value!!.id)
        // The loaded primary account is announced with BalanceChangedCommand; reloading later
        // emits BalanceRestored and replays the current balance as an event.
        assertEquals(true, sent.last() is commands.BalanceChangedCommand)
        viewModel.reloadGames()
        awaitUntil { sent.last() == commands.GameCommandEvent.BalanceRestored }
        assertEquals(BalanceRestoredEvent(viewModel.balance.value!!), viewModel.events.replayCache.last())
    }

    @Test
    fun gameBalanceReactsToGameCommands() {
        val viewModel = vm<OnexGameBalanceViewModel>()
        awaitUntil { viewModel.balance.value != null }
        // Finished stops loading and shows the balance.
        send(commands.GameStateCommand.Finished)
        assertEquals(false to true, viewModel.isLoading.value to viewModel.showBalance.value)
        // NewGameCommand's 900.0 becomes the shown money, and BalanceByIdCommand switches to the
        // bonus account 1002.
        send(commands.NewGameCommand(900.0, 7L))
        awaitUntil { viewModel.balance.value!!.money == 900.0 }
        send(commands.BalanceByIdCommand(1002L))
        awaitUntil { viewModel.balance.value!!.id == 1002L }
        // LuxuryShown goes to events, and ConnectionError goes to actionChannel.
        send(commands.GameCommandEvent.LuxuryShown)
        send(commands.GameCommandEvent.ConnectionError)
        assertEquals(LuxuryEvent.Shown, viewModel.events.replayCache.last())
        assertEquals(true, viewModel.actionChannel.replayCache.single() is BalanceConnectionErrorEvent)
        // With the game running and a bonus balance of 5 in the repository, Loading disallows
        // balance changes. The balance shown, and the one the session holds, then becomes 15.0.
        session.gameStateUseCase.update(true)
        activity.appComponent.gamesRepository.bonusBalance = 5
        send(commands.GameStateCommand.Loading)
        assertEquals(false, viewModel.isBalanceAllowed.value)
        awaitUntil { viewModel.balance.value!!.money == 15.0 }
        assertEquals(15.0, session.currentBalance()!!.money, 0.0)
    }

    @Test
    fun gameBalanceEnabledOnlyWhileHiddenOrLoadingAllowedAndConnected() {
        val viewModel = vm<OnexGameBalanceViewModel>()
        // Worked sequence: enabled at start, disabled once the balance is shown, re-enabled while
        // loading, and disabled again when balance changes are disallowed.
        awaitUntil { viewModel.isBalanceEnabled.value }
        viewModel.showBalance.value = true
        idle()
        assertEquals(false, viewModel.isBalanceEnabled.value)
        viewModel.isLoading.value = true
        idle()
        assertEquals(true, viewModel.isBalanceEnabled.value)
        viewModel.isBalanceAllowed.value = false
        idle()
        assertEquals(false, viewModel.isBalanceEnabled.value)
    }

    @Test
    fun balanceTapShowsTestBannerOnlyWithTheFeature() {
        val viewModel = vm<OnexGameBalanceViewModel>()
        awaitUntil { viewModel.balance.value != null }
        // The replay size is compared because without the feature the tap emits nothing.
        val before = viewModel.events.replayCache.size
        viewModel.onBalanceClicked()
        idle()
        assertEquals(before, viewModel.events.replayCache.size)
        viewModel.testBannerEnabled = true
        viewModel.onBalanceClicked()
        idle()
        assertEquals(ShowTestBannerToggled(false), viewModel.events.replayCache.last())
    }

    @Test
    fun plusClickTracksTheGameAndOpensTheBalanceSelector() {
        val viewModel = vm<OnexGameBalanceViewModel>()
        awaitUntil { viewModel.balance.value != null }
        viewModel.onPlusClicked("game_screen")
        idle()
        // The analytics event carries the game id 7, and the selector opens for account 1001.
        assertEquals(AnalyticsStub.Event("game_opened", "game", "7"), activity.appComponent.analytics.events.last())
        assertEquals(OpenBalanceSelector(1001L, true), viewModel.events.replayCache.last())
    }

    @Test
    fun resetToPrimaryAccountMakesItCurrentEverywhere() {
        val viewModel = vm<OnexGameBalanceViewModel>()
        awaitUntil { viewModel.balance.value != null }
        // Puts the games screen on the bonus account 1002 first, so the reset has something to
        // change. Afterwards the view model, the repository's games-screen id and the
        // ChangeAccountCommand all name 1001.
        val bonus = runBlocking { session.balanceFeature.getBalanceByIdUseCase()(1002L) }
        session.balanceFeature.update(BalanceScreenType.GAMES, bonus)
        runBlocking { viewModel.resetToPrimaryAccount() }
        idle()
        assertEquals(1001L, viewModel.balance.value!!.id)
        assertEquals(1001L, activity.appComponent.balanceRepository.screenBalanceId(BalanceScreenType.GAMES))
        assertEquals(gamecommands.ChangeAccountCommand(viewModel.balance.value!!, false), sent.last())
    }

    /**
     * Minimal event for the UDF test, carrying the action that produced it.
     */
    private data class Added(val amount: Int) : Event

    @Test
    fun udfDelegateStateAndSideEffectsReachTheViewModel() {
        // The provider's get takes a raw class, so the result is cast back to its generic type on
        // the next line.
        val viewModel = ViewModelProvider(activity, viewModelFactory { initializer { UdfBaseViewModel<Int, Added>(0) } })[UdfBaseViewModel::class.java]
        @Suppress("UNCHECKED_CAST") val udf = viewModel as UdfBaseViewModel<Int, Added>
        // The delegate starts at state 1; each action adds its Int to the state and sends one
        // Added side effect.
        val delegate = UdfDelegateImpl<Int, Added>(1) { action ->
            stateManager.stateFlow.value += action as Int
            sideEffectWrapper.send(Added(action))
        }
        val states = ArrayList<Int>()
        val errors = ArrayList<Throwable>()
        val effects = ArrayList<Any?>()
        activity.lifecycleScope.launch { udf.sideEffects().collect { effects += it } }
        // onState throws once a state reaches 6, and the error ends up in errors rather than
        // failing the test. Each side effect adds 100 to the view model's state and runs an effect
        // that sideEffects emits.
        udf.observe(
            delegate,
            onState = { states += it; check(it < 6) { "too much" } },
            onSideEffect = { setState, runEffect -> setState { it + 100 }; runEffect { "effect" } },
            onStateError = { errors += it },
        )
        idle()
        runBlocking { delegate.delegateActionsInScope(2, 3) }
        idle()
        // Worked numbers: states go 1, then 1 + 2 = 3, then 3 + 3 = 6, which trips the check. Two
        // side effects raise the view model's state from 0 to 200 and emit "effect" twice.
        assertEquals(listOf(1, 3, 6), states)
        assertEquals(listOf("too much"), errors.map { it.message })
        assertEquals(200, udf.currentState())
        assertEquals(listOf("effect", "effect"), effects)
    }
}
