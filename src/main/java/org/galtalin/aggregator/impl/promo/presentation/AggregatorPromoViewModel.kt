/*
 * Keeps two stores: stateHolder, a promostate.AggregatorPromoState exposed as state, and
 * stateStore, an ez.AggregatorPromoState exposed as content. init starts one collector per source,
 * for auth, connection, logins, game events, update status and daily tasks, plus account and tips
 * coroutines. Helper action and coroutine classes receive this view model and call back into its
 * internal members. reload, applyBalance and scheduleLoginUpdate each cancel their previous job,
 * so only the newest run continues. Errors reach the state's error text through dispatch, and
 * one-off events sit in a single-value flow.
 */
package org.galtalin.aggregator.impl.promo.presentation

import dailytask.DailyTaskModel
import dailytask.UpdateStatusResult
import ez.ClearErrorAction
import ez.DismissAction
import ez.PromoAction
import ez.ShowErrorAction
import ez.ShowMessageAction
import ez.TestDomainEnabledItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import login.LoginState
import onboarding.CheckOnboardingSectionUseCaseImpl
import org.galtalin.aggregator.impl.core.presentation.AggregatorGameEvent
import org.galtalin.aggregator.impl.promo.domain.usecases.GetPromoGiftsUseCase
import org.galtalin.balance.domain.usecase.ObserveScreenBalanceUseCaseImpl
import org.galtalin.balance.domain.usecase.currencies.GetCurrencySymbolUseCaseImpl
import org.galtalin.balance.model.BalanceModel
import org.galtalin.banners.api.domain.models.BannerModel
import org.galtalin.onboarding.impl.domain.usecase.UpdateOnboardingTipsFlagUseCaseImpl
import promo.ShowMessage
import promostate.AggregatorPromoState
import resourcemanager.TextProvider
import taskitem.TaskItem

/** The flows the promo screen follows. */
class PromoSources(
    val authorized: Flow<Boolean>,
    val connection: Flow<Boolean>,
    val logins: Flow<LoginState>,
    val gameEvents: Flow<AggregatorGameEvent>,
    val dailyTask: Flow<Pair<DailyTaskModel, TaskItem>>,
    val updateStatus: Flow<UpdateStatusResult>,
    val loadDailyTasks: suspend (Long) -> Unit,
)

/** The casino's promo screen: banners, gifts counter, social links, the daily task widget. */
class AggregatorPromoViewModel internal constructor(
    internal val textProvider: TextProvider,
    internal val infoUseCase: InfoUseCase,
    internal val socialScenario: SocialScenario,
    internal val cmsBannersScenario: BannersScenario,
    internal val bannersScenario: BannersScenario,
    internal val contextProviderFactory: ContextProviderFactory,
    internal val bannerIntentFactory: BannerIntentFactory,
    internal val intentProvider: IntentProvider,
    internal val registrationBonuses: suspend (Boolean) -> List<*>,
    internal val balanceRepository: PromoBalanceRepository,
    internal val balanceScenarios: BalanceScenarios,
    internal val getGiftsUseCase: GetPromoGiftsUseCase,
    internal val getCurrencySymbolUseCase: GetCurrencySymbolUseCaseImpl,
    internal val observeScreenBalanceUseCase: ObserveScreenBalanceUseCaseImpl,
    internal val remoteSeenBannerUseCase: suspend (Int) -> Unit,
    internal val localSeenBannerUseCase: suspend (Int) -> Unit,
    internal val favoriteHolder: FavoriteHolder,
    internal val checkOnboardingSectionUseCase: CheckOnboardingSectionUseCaseImpl,
    internal val updateOnboardingTipsFlagUseCase: UpdateOnboardingTipsFlagUseCaseImpl,
    private val sources: PromoSources,
    private val openGifts: () -> Unit,
) : ViewModel() {
    internal val resourceManager get() = textProvider
    // Two stores with similar state types; content reads this one, and state reads stateHolder.
    internal val stateStore = StateStore(MutableStateFlow(ez.AggregatorPromoState()))
    internal val stateHolder = StateStore(MutableStateFlow(AggregatorPromoState()))
    val state get() = stateHolder.b
    val content get() = stateStore.b
    // Reads stateHolder, while the currentState() function below reads stateStore, despite the
    // shared name.
    val currentState: AggregatorPromoState get() = stateHolder.b.value
    // Holds only the latest event and starts null; a StateFlow ignores a value equal to the
    // current one, so the same event repeated is not delivered twice.
    val events = MutableStateFlow<Any?>(null)
    internal var updateJob: Job? = null
    private var reloadJob: Job? = null
    private var giftsJob: Job? = null
    private var loginJob: Job? = null

    init {
        // Each catch handles an upstream error once; the flow then completes, so that source is no
        // longer followed.
        viewModelScope.launch { sources.authorized.catch { onAuthStateError(it) }.collect(::updateAuthState) }
        viewModelScope.launch { sources.connection.catch { onConnectionError(it) }.collect(::updateConnection) }
        viewModelScope.launch { sources.logins.catch { ObserveLoginStateError(this@AggregatorPromoViewModel)(it) }.collect(ObserveLoginStateCollector(this@AggregatorPromoViewModel)::invoke) }
        viewModelScope.launch { sources.gameEvents.catch { onGameEventError(it) }.collect(::handleGameEvent) }
        viewModelScope.launch { SubscribeToAccountChangesCoroutine(this@AggregatorPromoViewModel)(this) }
        viewModelScope.launch { ScheduleShowTipsCoroutine(this@AggregatorPromoViewModel)(this) }
        // Each daily task pair is turned into a result before onDailyTaskChange gets it; updateJob
        // keeps this collector's job.
        updateJob = viewModelScope.launch {
            sources.dailyTask.map { (model, item) -> SubscribeToDailyTaskChangeCoroutine(this@AggregatorPromoViewModel)(model, item) }
                .catch { onDailyTaskChangeError(it) }
                .collect { onDailyTaskChange(it) }
        }
        viewModelScope.launch { sources.updateStatus.catch { ObserveUpdateStatusError()(it) }.collect(ObserveUpdateStatusCollector(this@AggregatorPromoViewModel)::invoke) }
    }

    internal fun currentState() = stateStore.b.value

    // update retries on concurrent writes, so reduce should have no side effects: it may run more
    // than once.
    internal fun updateState(reduce: (AggregatorPromoState) -> AggregatorPromoState) = stateHolder.b.update(reduce)

    internal fun sendEvent(event: Any) {
        events.value = event
    }

    internal fun sendEffect(effect: Any) = sendEvent(effect)

    internal fun emitAction(action: PromoAction) = dispatch(action)

    // ClearError drops the error, and Dismiss stops loading. ShowError sets the text from the
    // message, or from toString when there is no message, and stops loading. Both message actions
    // set message, and any other action leaves the state as it is.
    internal fun dispatch(action: PromoAction) = stateHolder.b.update {
        when (action) {
            ClearErrorAction -> it.copy(error = null)
            DismissAction -> it.copy(isLoading = false)
            is ShowErrorAction -> it.copy(error = action.error.message ?: action.error.toString(), isLoading = false)
            is ShowMessageAction -> it.copy(message = action.message)
            is ShowMessage -> it.copy(message = action.message)
            else -> it
        }
    }

    internal fun showError(error: Throwable) = dispatch(ShowErrorAction(error))

    internal fun handleError(error: Throwable) {
        // Cancellation of a job is normal flow here and is not shown as an error.
        if (error !is CancellationException) showError(error)
    }

    fun reload() {
        // Cancelling the previous run also cancels its child launches for banners and social
        // links.
        reloadJob?.cancel()
        reloadJob = viewModelScope.launch {
            launch { runCatching { loadBanners() }.onFailure(::handleError) }
            launch { runCatching { tryRequestSocial(this) }.onFailure(::handleError) }
            // Authorization is read once, when this run starts; signed-in users get a balance
            // request, and others get the plain gifts.
            if (currentState.isAuthorized) {
                runCatching { RequestAccountBalanceAction(this@AggregatorPromoViewModel)() }.onFailure(::handleError)
            } else {
                SetPlainGiftsCoroutine(this@AggregatorPromoViewModel)(this)
            }
        }
    }

    internal fun applyBalance(balance: BalanceModel) {
        // Not tracked, so unlike the gifts request below, the daily task load is not cancelled by
        // a later balance.
        viewModelScope.launch { sources.loadDailyTasks(balance.id) }
        giftsJob?.cancel()
        giftsJob = viewModelScope.launch {
            runCatching { RequestGiftsCoroutine(this@AggregatorPromoViewModel, balance.id)(this) }.onFailure(::handleError)
        }
    }

    internal fun scheduleLoginUpdate(seconds: Long) {
        loginJob?.cancel()
        loginJob = viewModelScope.launch {
            // seconds is converted to milliseconds: 3 waits 3000 ms before hiding the confetti,
            // and a new call restarts the wait.
            delay(seconds * 1000)
            stateHolder.b.update { it.copy(showConfetti = false) }
        }
    }

    fun onBannerClick(banner: BannerModel, position: Int) {
        viewModelScope.launch { OpenBannerAction(banner, this@AggregatorPromoViewModel, position)() }
    }

    fun onBannerShown(banner: BannerModel) {
        // Failures are caught and dropped, so a failed seen mark shows no error.
        viewModelScope.launch { runCatching { SaveSeenBannerAction(this@AggregatorPromoViewModel, banner.bannerId)() } }
    }

    fun onGiftBannerClick() {
        // The action runs synchronously before the gifts screen opens.
        GiftBannerClickAction(this)()
        openGifts()
    }

    fun onRegisterClick() {
        viewModelScope.launch { runCatching { OpenRegistrationScreenAction(this@AggregatorPromoViewModel)() }.onFailure(::handleError) }
    }

    fun onFavoritesLimit() {
        viewModelScope.launch { ShowErrorCoroutine(this@AggregatorPromoViewModel)(this) }
    }

    companion object {
        /**
         * Lets helper classes hand a new balance to the view model through applyBalance.
         */
        internal fun handleBalanceChange(viewModel: AggregatorPromoViewModel, balance: BalanceModel) = viewModel.applyBalance(balance)
    }
}
