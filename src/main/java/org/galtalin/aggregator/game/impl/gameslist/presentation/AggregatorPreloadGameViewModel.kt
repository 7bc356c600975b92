/*
 * Drives a game preload screen: on construction it loads game info, then either checks game auth,
 * loads the game directly, or resolves the player's balance before loading. All screen state lives
 * in one MutableStateFlow reached through stateFlow, and every change goes through updateState.
 * One-off UI actions go out on the effects flow, and loading, data and error signals go on the
 * shared gameEvents flow. Each public entry point starts its own viewModelScope coroutine whose
 * uncaught failures reach a handler object. Most flows end in loadGame, which turns the launch
 * result into an effect or a default-screen state.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation

import androidx.lifecycle.viewModelScope
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mv.NavigateBackEffect
import mv.OpenTransferEffect
import mv.OpenUrlEffect
import mv.ShowMessageEffect
import mv.ShowNoBalanceEffect
import mv.ShowTransferDialogEffect
import mv.ShowTransferDialogV2Effect
import org.galtalin.aggregator.game.impl.gameslist.presentation.models.AggregatorGameLimitedListenerType
import navigation.Router
import org.galtalin.aggregator.api.model.Game
import org.galtalin.aggregator.game.api.domain.exceptions.ActualDomainException
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.AggregatorBalances
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.GameAuthUseCase
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.GameLaunchData
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.GameLaunchRepository
import org.galtalin.aggregator.game.impl.gameslist.domain.usecases.SaveNickNameUseCase
import org.galtalin.aggregator.impl.core.presentation.FeatureToggleUseCase
import org.galtalin.aggregator.impl.core.presentation.GameEvent
import org.galtalin.aggregator.impl.core.presentation.GameEventData
import org.galtalin.aggregator.impl.core.presentation.GameEventError
import org.galtalin.aggregator.impl.core.presentation.GameEventLoading
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.core.viewmodel.udf.UdfStateHolder
import org.galtalin.core.viewmodel.udf.UdfViewModel
import preloadgame.PreloadGameViewState
import preloadgame.ShowErrorMessageEffect
import org.galtalin.feature.office.test_section.api.domain.models.FeatureToggleType

/** The preload screen of a casino game: resolves the balance, gets the launch data and opens the game. */
class AggregatorPreloadGameViewModel(
    initialState: PreloadGameViewState,
    private val launches: GameLaunchRepository,
    private val balances: AggregatorBalances,
    val gameAuthUseCase: GameAuthUseCase,
    private val featureToggle: FeatureToggleUseCase,
    errorAnalytics: GameErrorAnalytics,
    private val currentDomain: suspend () -> String,
    private val router: Router,
    private val providerName: suspend (Long) -> String,
    private val gameEvents: MutableSharedFlow<GameEvent>,
) : UdfViewModel(stateHolder = UdfStateHolder(initialState)) {
    /**
     * analytics, errorTracker and domainLogger all refer to the same errorAnalytics object.
     */
    val analytics = errorAnalytics
    val errorTracker = errorAnalytics
    val domainLogger = errorAnalytics
    /**
     * Each of these balance names points at the one balances instance, so a call through any of
     * them reaches the same object and its state.
     */
    val balanceInteractor = balances
    val balanceScenario = balances
    val balanceByIdUseCase = balances
    val balanceSetter = balances
    val balanceLoader = balances
    val scenarioResolver = balances
    private val balanceUseCase = balances
    private val balanceTypeUseCase = balances
    private val nickNameUseCase = SaveNickNameUseCase(launches)
    /**
     * Generated once per view model, so every launch request from this instance carries the same
     * random UUID string.
     */
    private val sessionId = UUID.randomUUID().toString()
    private val sessionIdProvider = object {
        fun getSessionId() = sessionId
    }
    /**
     * The guest request goes to launches.launch with the account fixed at 0L and authorized =
     * false; of its parameters, only balance, demo and walletId are forwarded.
     */
    private val gameLoader = object {
        suspend operator fun invoke(balance: Long, walletId: String, accountId: Long, login: Int, demo: Boolean, auth: Int) =
            launches.launch(balance, 0L, demo, walletId, authorized = false)
    }
    /**
     * A getter, so the toggle is read again on every access rather than cached at construction.
     */
    private val authFeatureTestSection = object {
        val isAutoStartWalletTransferFeatureEnabled get() = featureToggle(FeatureToggleType.WALLET_MONEY_DIALOGS_REFACTOR)
    }
    val navigationHolder = RouterHolder(router)
    val dispatcherProvider = navigationHolder
    val commandBuffer = GamesListPresentationUtils::createCommandBuffer
    val createNavigationBatch = GamesListPresentationUtils::createNavigationBatch
    /**
     * With replay 3, a collector that subscribes late still gets the last three effects. Once
     * replay plus extra capacity (19) is full while collectors lag, tryEmit returns false and the
     * effect is dropped.
     */
    val effects = MutableSharedFlow<Any>(replay = 3, extraBufferCapacity = 16)
    /**
     * No copy is cached: every state read and write in this class goes through this cast on each
     * access.
     */
    val stateFlow: MutableStateFlow<PreloadGameViewState>
        @Suppress("UNCHECKED_CAST") get() = stateHolder.b as MutableStateFlow<PreloadGameViewState>

    class RouterHolder(private val router: Router) {
        fun navigator() = router

        fun dispatcher() = router
    }

    /**
     * Runs after all property initializers above, so start sees them set; a property declared
     * below this block would still be null when start runs.
     */
    init {
        start()
    }

    override fun currentState(): PreloadGameViewState = stateFlow.value

    fun state() = currentState()

    /**
     * MutableStateFlow.update may run the block more than once under contention, so blocks passed
     * here must only build a copy and have no side effects.
     */
    fun updateState(block: PreloadGameViewState.() -> PreloadGameViewState) = stateFlow.update(block)

    /**
     * Example: authorized, demo false, byGameId false and fromAggregator true takes the else
     * branch, starting aggregator initialization and updateBalance. These are two separate root
     * coroutines that are not awaited, and a failure in one does not cancel the other.
     */
    fun start() = launchHandled(LoadGameErrorHandler(this)) {
        enableLoadingWithDelay()
        gameAuthUseCase.load(state().gameId)?.let { game -> showGameData(game) }
        val state = state()
        when {
            state.byGameId -> if (state.authorized) checkGameAuth() else checkGameUnAuth()
            !state.authorized || state.demo -> loadGame()
            else -> {
                if (state.fromAggregator) launchHandled(InitializeBalanceFromAggregatorErrorHandler(this@AggregatorPreloadGameViewModel)) { initializeBalanceFromAggregator() }
                else launchHandled(InitializeBalanceFromOtherErrorHandler(this@AggregatorPreloadGameViewModel)) { initializeBalanceFromOther() }
                updateBalance()
            }
        }
    }

    fun onPlay() = launchHandled(CheckBonusAccountHandleError(this)) { checkBonusAccount() }

    /**
     * The choice is stored for the AGGREGATOR screen before it is copied into state, so
     * checkChosenBalance runs with both already updated.
     */
    fun onBalanceChosen(balance: BalanceModel) = launchHandled(CheckChosenBalanceHandleError(this)) {
        balanceSetter.setBalance(BalanceScreenType.AGGREGATOR, balance)
        updateState { copy(balanceId = balance.id, account = balance) }
        checkChosenBalance()
    }

    fun onSwitchToPrimary() = launchHandled(ChangeBalanceToPrimaryHandleError(this)) { changeBalanceToPrimary() }

    fun onSaveNickName(nickName: String) = launchHandled(::handleError) { saveNickName(nickName) }

    /**
     * The handler sees only uncaught failures of this root coroutine; cancellation is not passed
     * to it.
     */
    private fun launchHandled(onError: (Throwable) -> Unit, block: suspend () -> Unit) =
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> onError(throwable) }) { block() }

    fun sendEffect(effect: Any) {
        effects.tryEmit(effect)
    }

    private fun postEffect(effect: Any) = sendEffect(effect)

    /**
     * Turns loading off, signals the error on gameEvents without suspending, and shows a message.
     * A throwable with a null message shows its simple class name, e.g. "IllegalStateException".
     */
    fun handleError(throwable: Throwable) {
        updateState { copy(isLoading = false) }
        gameEvents.tryEmit(GameEventError(cashback = 0.0))
        sendEffect(ShowErrorMessageEffect(throwable.message ?: throwable.javaClass.simpleName))
    }

    fun showNicknameHint(providerId: Long) = updateState { copy(nicknameProviderId = providerId) }

    /**
     * A productId of 0 means "not set": productId 0 with gameId 42 gives 42, and productId 7 gives
     * 7.
     */
    private fun resolveGameId() = state().productId.takeIf { it != 0L } ?: state().gameId

    private suspend fun updateFavoriteGameUseCase(balanceId: Long) = launches.addViewed(balanceId)

    /**
     * The third argument carries the caller's authorized parameter, which loadGame fills with the
     * demo flag; the named authorized argument is fixed to true.
     */
    private suspend fun gameLaunchUseCase(balance: Long, id: Long, token: String, login: Long, clientId: Int, authorized: Boolean, auth: Int) =
        launches.launch(balance, id, authorized, token, authorized = true)

    private suspend fun transferAvailabilityUseCase() = launches.transferAvailable(state().balanceId)

    private fun featureToggles(type: FeatureToggleType) = featureToggle(type)

    private fun authChecker() = state().authorized

    /** The launch URL is relative to the site: it opens on the current domain mirror. */
    private suspend fun applyLaunchParams(params: GameLaunchData) {
        // An empty launchUrl stays empty instead of becoming the bare domain; otherwise domain D
        // and "/play" give D + "/play". A failing domain lookup surfaces as ActualDomainException.
        val url = if (params.launchUrl.isEmpty()) "" else getActualDomain() + params.launchUrl
        // The prefixed URL is cached in launches.launchUrls under gameId before the state copy is
        // made.
        launches.launchUrls[state().gameId] = url
        updateState { copy(gameLaunchData = params.copy(launchUrl = url)) }
        gameEvents.emit(GameEventData(isCashOut = false))
    }

    /**
     * Only the listed gameInfo fields are replaced; every other field of gameInfo and the state is
     * kept.
     */
    private fun showGameData(game: Game?) {
        if (game == null) return
        updateState {
            copy(gameInfo = gameInfo.copy(name = game.name, providerId = game.providerId, productId = game.productId, hasDemo = game.hasDemo, noLoyalty = game.noLoyalty, needTransfer = game.needTransfer))
        }
    }

    suspend fun getActualDomain(): String = try {
        currentDomain()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        throw ActualDomainException(e)
    }

    suspend fun loadProvider(id: Long) {
        // Any failure of the lookup leaves providerName as an empty string instead of reaching an
        // error handler.
        val name = runCatching { providerName(id) }.getOrDefault("")
        updateState { copy(providerName = name) }
    }

    private suspend fun openGame() = launchGame()

    /**
     * Records the product in gameInfo, then reruns the whole loadGame flow.
     */
    suspend fun openGame(productId: Long) {
        updateState { copy(gameInfo = gameInfo.copy(productId = productId)) }
        loadGame()
    }

    fun finishPreload() = updateState { copy(isLoading = false) }

    private suspend fun openDefaultScreen() = updateState { copy(isLoading = false, defaultScreen = true) }

    /** Out of money with a game that has a demo: the game is offered in demo. */
    fun gameLimitChecker() = state().gameInfo.hasDemo

    /**
     * Only sets the flag; the game is not reloaded here, and the next loadGame reads demo from
     * state.
     */
    fun gameLimitReset() = updateState { copy(demo = true) }

    suspend fun aggregatorUseCase() = balances.needsChoice()

    fun loadPreloadGame() = launchHandled(LoadGameErrorHandler(this)) { loadGame() }

    fun onBalanceChecked() = launchHandled(LaunchGameErrorHandler(this)) { launchGame() }

    /**
     * Example: balanceId 5 and accounts with ids 3 and 5 select account 5; balanceId 9 keeps the
     * current account.
     */
    private suspend fun refreshScreen() {
        val accounts = balances.all(BalanceScreenType.AGGREGATOR)
        updateState { copy(accounts = accounts, account = accounts.firstOrNull { it.id == balanceId } ?: account) }
    }

    internal suspend fun loadGame() {
        gameEvents.emit(GameEventLoading)
        // filled marks that a load has been attempted; saveNickName reloads only when it is set.
        updateState { copy(filled = true) }

        val result = if (!currentState().authorized) {
            gameLoader.invoke(
                balance = currentState().gameInfo.id,
                walletId = sessionIdProvider.getSessionId(),
                accountId = resolveGameId(),
                login = currentState().gameInfo.categoryId,
                demo = currentState().demo,
                auth = currentState().gameInfo.gameType
            )
        } else {
            // In the authorized path the game is first recorded as viewed, using gameInfo.id.
            updateFavoriteGameUseCase(balanceId = currentState().gameInfo.id)
            gameLaunchUseCase(
                balance = currentState().gameInfo.id,
                id = currentState().balanceId,
                token = sessionIdProvider.getSessionId(),
                login = resolveGameId(),
                clientId = currentState().gameInfo.categoryId,
                authorized = currentState().demo,
                auth = currentState().gameInfo.gameType
            )
        }

        // The result is stored before its params are applied, so the branches below read it back
        // from state.
        updateState { copy(result = result) }
        applyLaunchParams(result.launchParams)
        showGameData(result.gameData)

        // An empty gameUrl sends the screen back and skips every open or message branch.
        if (result.gameUrl.isEmpty()) {
            postEffect(NavigateBackEffect)
            return
        }

        if (currentState().demo) {
            openGame()
        } else {
            if (authChecker()) {
                // Example: balanceMessage "Low funds" shows a message only with the toggle on;
                // with it off, or with an empty message, the default screen opens.
                val isAutoStartWalletTransfer = authFeatureTestSection.isAutoStartWalletTransferFeatureEnabled
                val balanceMessage = currentState().result?.balanceMessage.orEmpty()
                if (balanceMessage.isNotEmpty() && isAutoStartWalletTransfer) {
                    postEffect(ShowMessageEffect(currentState().result?.balanceMessage.orEmpty()))
                } else {
                    openDefaultScreen()
                }
            } else {
                val launchResult = currentState().result
                if (launchResult != null) {
                    // For a non-demo guest, a non-empty balanceMessage is opened as a URL instead
                    // of shown as text.
                    if (launchResult.balanceMessage.isEmpty()) {
                        openDefaultScreen()
                    } else {
                        postEffect(OpenUrlEffect(launchResult.balanceMessage))
                    }
                } else {
                    postEffect(ShowNoBalanceEffect)
                }
            }
        }
    }

    internal fun openTransferIfNeeded() {
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> handleError(throwable) }) {
            val isAvailable = transferAvailabilityUseCase()
            if (isAvailable) {
                postEffect(OpenTransferEffect)
            } else {
                // Added on the current state object directly, not through updateState, so
                // collectors get no new state for this change.
                currentState().limitedListeners += AggregatorGameLimitedListenerType.TRANSFER_MONEY
                // This toggle only picks which dialog variant is sent; both get the same balanceId
                // and productId.
                val isWalletMoneyDialogRefactorV2 = featureToggles(FeatureToggleType.WALLET_MONEY_DIALOGS_REFACTOR)
                if (isWalletMoneyDialogRefactorV2) {
                    postEffect(ShowTransferDialogV2Effect(currentState().balanceId, currentState().productId))
                } else {
                    postEffect(ShowTransferDialogEffect(currentState().balanceId, currentState().productId))
                }
            }
        }
    }

    internal suspend fun saveNickName(nickName: String) {
        nickNameUseCase.saveNickName(currentState().providerId, nickName)
        refreshScreen()
        // loadPreloadGame starts a new coroutine, so this returns before the reload finishes; a
        // failed save skips both the refresh and the reload.
        if (state().filled) loadPreloadGame()
    }

    internal fun updateBalance() {
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> handleError(throwable) }) {
            // Without a selected balance, the balance is resolved by screen type and stored for it
            val balance = if (currentState().balanceId == 0L && currentState().authorized) {
                // Example: usesAggregatorBalance false resolves against MULTI, true against
                // AGGREGATOR.
                val screenType = if (!currentState().gameInfo.usesAggregatorBalance) BalanceScreenType.MULTI else BalanceScreenType.AGGREGATOR
                val balanceModel = balanceTypeUseCase(screenType)
                balanceInteractor.setBalance(screenType, balanceModel)
                balanceModel
            } else {
                // Also reached by a guest with balanceId 0, which requests balance id 0.
                balanceUseCase.getBalance(currentState().balanceId)
            }
            // The id is stored before refreshScreen so that its lookup matches the resolved
            // balance.
            updateState { copy(balanceId = balance.id) }
            refreshScreen()
        }
    }
}
