/*
 * Drives the balance management screen. Each load fetches the active balance and publishes it as a
 * card in screenState. It then publishes the title and legal items in transactionsState and starts
 * a transaction history pager that feeds historyState. Outside the compact layout it also loads
 * every account into paging data. Reloads cancel balanceJob and loadJob before starting them
 * again. The pager's latest source is kept in transactionPagingSource so a balance change can
 * invalidate it. The navigation path from params is handled once, after the first load. The
 * verification status cached at start is compared on each resume to decide whether to reload.
 */
package org.galtalin.feature.balance_management.impl.presentation

import actions.ActionEntry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.map
import androidx.paging.PagingData
import androidx.paging.PagingSource
import callbacks.CallbackTypes
import eventqueue.EventQueueUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import navigation.ErrorCallback
import navigation.PaymentNavigator
import navigation.Router
import navigation.SuccessCallback
import org.galtalin.feature.balance_management.impl.data.ActiveBalanceScenario
import org.galtalin.feature.balance_management.impl.data.TransactionModel
import org.galtalin.feature.balance_management.impl.data.TransactionsRepository
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider
import pagingmodel.ApplicationForPayoutItem
import pagingmodel.BalanceItem
import pagingmodel.BalanceManagementPagingItem
import pagingmodel.ConsentLegalItem
import pagingmodel.EmptyItem
import pagingmodel.ErrorItem
import pagingmodel.GeneralLegalItem
import pagingmodel.HeaderItem
import pagingmodel.LoadingItem
import pagingmodel.PaymentLegalItem
import pagingmodel.PrivacyLegalItem
import pagingmodel.TermsLegalItem
import pagingmodel.TitleItem
import resourcesimpl.ResourceManagerImpl
import screens.ErrorResult
import uimodel.ApplicationForPayoutUiModel
import uimodel.BalanceManagementUiItem
import uimodel.BalanceUiItem
import uimodel.LegalUiModel
import uimodel.ConsentLegalUiModel
import uimodel.EmptyUiItem
import uimodel.ErrorUiItem
import uimodel.GeneralLegalUiModel
import uimodel.HeaderUiItem
import uimodel.LoadingUiItem
import uimodel.PaymentLegalUiModel
import uimodel.PrivacyLegalUiModel
import uimodel.TermsLegalUiModel
import uimodel.TitleUiItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.galtalin.balance.model.BalanceModel
import org.galtalin.feature.balance_management.impl.presentation.paging.TransactionsPagingParams
import org.galtalin.feature.balance_management.impl.presentation.paging.TransactionsPagingSource
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet
import resources.R
import uimodel.BalanceCardUiModel
import uimodel.ScreenLoading
import uimodel.TransactionsUiState

/**
 * Use cases arrive as suspend lambdas: twoFactorUseCase receives params.inSmsCode and its Boolean
 * becomes the consent item's flag, while getBalanceAccessUseCase takes a balance id.
 */
class BalanceManagementViewModel(
    internal val params: BalanceManagementParams,
    internal val balanceScenario: ActiveBalanceScenario,
    internal val transactionsRepository: TransactionsRepository,
    internal val resourceManager: ResourceManagerImpl,
    internal val router: Router,
    internal val navigator: PaymentNavigator,
    internal val navigatorProvider: BalanceNavigatorProvider,
    internal val fatmanAnalyticsLogger: BalanceFatmanLogger,
    internal val internetConnectionProvider: InternetConnectionProvider,
    private val emptyViewFactory: EmptyViewFactory,
    internal val featureToggles: FeatureToggles,
    private val verificationStatusScenario: suspend () -> Any,
    private val twoFactorUseCase: suspend (String) -> Boolean,
    internal val getBalanceAccessUseCase: suspend (Long) -> Boolean,
) : ViewModel() {
    /**
     * Typed Any so it can hold either ScreenLoading or the BalanceCardUiModel; every load resets
     * it to ScreenLoading before the balance arrives.
     */
    val screenState = MutableStateFlow<Any>(ScreenLoading)
    /**
     * Read only while a card is being built, so changing it does not alter the card already in
     * screenState until the next load.
     */
    val cardExpandedState = MutableStateFlow(false)
    /**
     * Read by pagingSourceFactory each time a source is created, so sources made after a reload
     * receive the item list of that reload.
     */
    internal val transactionsState = MutableStateFlow<List<BalanceManagementUiItem>>(emptyList())
    /**
     * Stays null until the history pager emits its first PagingData.
     */
    val historyState = MutableStateFlow<TransactionsUiState?>(null)
    internal val pagingDataState = MutableStateFlow<PagingData<Any>?>(null)
    /**
     * replay = 1 gives a collector that subscribes late the most recent mapped page data.
     */
    val pagingData = MutableSharedFlow<PagingData<BalanceManagementUiItem>>(replay = 1)
    internal val pagingDataFlow = MutableStateFlow<PagingData<BalanceModel>?>(null)
    val screenStateFlow = MutableStateFlow<PagingScreenState?>(null)
    val errorFlow = MutableStateFlow<ErrorMessage?>(null)
    val paymentBlockedFlow = MutableStateFlow(false)
    val refreshEvents = MutableSharedFlow<Any>(replay = 1)
    /**
     * The one-slot extra buffer lets an emission proceed without suspending while a collector is
     * busy.
     */
    val accountChangeWarnings = MutableSharedFlow<AccountChangeWarningEvent>(extraBufferCapacity = 1)
    val eventQueue = EventQueue()
    /**
     * Starts true, so onConnectionChanged only refreshes after a false value has been recorded.
     */
    val connected = MutableStateFlow(true)
    internal var currentBalance: BalanceModel? = null
    internal val lastBalance get() = currentBalance
    internal var accounts = emptyList<BalanceModel>()
    private var currentVerificationStatus: Any? = null
    private var compactMode = false
    /**
     * Taken from params once and set to an empty string after the first load, so its navigation
     * runs a single time.
     */
    private var pendingNavigationPath = params.navigatePath
    private var balanceJob: Job? = null
    private var loadJob: Job? = null
    internal var refreshJob: Job? = null
    /**
     * Set inside the pager's source factory; changeActiveBalance invalidates it to make the pager
     * build a fresh source.
     */
    private var transactionPagingSource: PagingSource<*, *>? = null
    private val historyPagingSource get() = transactionPagingSource
    internal val pagingJob get() = transactionPagingSource
    internal var pagingDataCache: PagingSource<*, *>? = null
    internal var lastRefreshTime = 0L
    internal val isBalanceLoaded get() = currentBalance != null
    internal val hasMorePages = true
    internal val repositoryHolder = PagingRepository()
    internal val scenario: suspend (PaginationRequest) -> PaginationResult = { processPaginationResult(it) }
    private val changeActiveBalanceScenario get() = balanceScenario
    internal val balanceProvider get() = balanceScenario
    internal val balanceSelector get() = balanceScenario
    internal val balanceUseCase get() = balanceScenario
    internal val screenUseCase get() = balanceScenario
    /**
     * balances() is called before loadBalance(), and the model returned is the one from
     * loadBalance().
     */
    private val getBalanceUseCase: suspend () -> BalanceModel = { balanceScenario.balances().let { balanceScenario.loadBalance() } }
    private val lottieEmptyFactory get() = emptyViewFactory
    private val composeEmptyFactory get() = emptyViewFactory
    internal val lottieConfig = EmptyConfigFactory(emptyViewFactory)
    internal val composeConfig get() = lottieConfig
    /**
     * Mirrors compactMode, which is false until the first load finishes; when true, loads skip
     * fetching the account list.
     */
    private val isVisible get() = compactMode

    /**
     * loadScreenContent waits 50 ms, so the verification and observer coroutines start alongside
     * it; until the first verification result lands, checkVerification returns without work.
     */
    init {
        loadScreenContent()
        viewModelScope.launch { currentVerificationStatus = verificationStatusScenario() }
        viewModelScope.launch { observeOnLastBalanceCollect() }
        viewModelScope.launch { observeOnConnectionStateCollect() }
    }

    fun onResume() = checkVerification()

    fun refresh() = viewModelScope.launch { onRefresh() }

    fun retry() = viewModelScope.launch { onRefreshAfterError() }

    /**
     * Does nothing while no balance has been loaded yet.
     */
    fun pay(payIn: Boolean) = viewModelScope.launch { currentBalance?.let { onPaymentClick(it.id, "BalanceManagementFragment", payIn) } }

    /**
     * Matches by id against accounts, so a click is ignored when accounts has not been filled, as
     * happens in the compact layout.
     */
    fun onBalanceClick(item: BalanceUiItem) = viewModelScope.launch {
        accounts.firstOrNull { it.id == item.id }?.let { onChangeBalanceClickCollect(it) }
    }

    fun onLegalClick(item: LegalUiModel) = viewModelScope.launch { openRules(item, showNavBar = true) }

    fun onCancelSelectedBalance() = viewModelScope.launch { onCancelSelectedBalanceResultCollect() }

    internal fun changeBalance(balance: BalanceModel) = changeActiveBalance(balance)

    internal fun resetPagination() = loadScreenContent()

    /**
     * The balance set here only lasts until loadScreenContent replaces currentBalance with the
     * result of getBalanceUseCase.
     */
    internal fun reloadBalance(balance: BalanceModel) {
        currentBalance = balance
        loadScreenContent()
    }

    internal fun isListEmpty() = accounts.isEmpty()

    /**
     * Refreshes only on a false-to-true change: events true, false, true trigger one call, and a
     * second true in a row triggers none.
     */
    internal suspend fun onConnectionChanged(isConnected: Boolean) {
        val wasConnected = connected.value
        connected.value = isConnected
        if (isConnected && !wasConnected) onRefreshAfterError()
    }

    /**
     * Offset 0 clears the end flag. With 45 balances and limit 20, offsets 0, 20 and 40 return 20,
     * 20 and 5 items. Offset 60 returns an empty page and sets isEndReached, so later calls return
     * PaginationEmpty without calling balances().
     */
    internal suspend fun handlePagination(request: PaginationRequest): PaginationResult = with(repositoryHolder.repository.pagingState) {
        if (request.offset == 0) isEndReached = false
        if (isEndReached) return PaginationEmpty
        val page = try {
            balanceScenario.balances().drop(request.offset).take(request.limit)
        } catch (e: Exception) {
            // A failure returns PaginationError before items or the end flag are touched.
            return PaginationError(e)
        }
        items = items + page
        if (page.isEmpty()) PaginationEmpty.also { isEndReached = true } else PaginationSuccess(page)
    }

    private fun onVerificationChanged() = loadScreenContent()

    /**
     * Only the exact style string "compactCards" selects the compact layout.
     */
    private fun isCompactLayout() = params.uiConfig.style == "compactCards"

    /**
     * Order is fixed as title, consent, terms and payment items; the payout item is appended only
     * for a primary account type.
     */
    private fun buildBalanceItems(twoFactorConfirmed: Boolean, balance: BalanceModel): List<BalanceManagementUiItem> =
        listOf(TitleUiItem(balance.name), ConsentLegalUiModel(twoFactorConfirmed), TermsLegalUiModel, PaymentLegalUiModel) +
            if (balance.typeAccount.isPrimary()) listOf(ApplicationForPayoutUiModel) else emptyList()

    /**
     * Overwrites both job fields without cancelling them, so callers must cancel the old jobs
     * first. loadJob becomes null when no balance is loaded.
     */
    private fun updateBalanceItems(items: List<BalanceManagementUiItem>) {
        balanceJob = viewModelScope.launch { onEndOfPaginationReached(items) }
        loadJob = currentBalance?.let { loadTransactionHistory(it) }
    }

    /**
     * Shows a header and an accounts title, then loads every account at once and wraps the list in
     * a single static PagingData.
     */
    private fun applyBalanceUpdate(balance: BalanceModel) {
        updateBalanceItems(listOf(HeaderUiItem, TitleUiItem(resourceManager.getString(R.string.balance_management_accounts))))
        viewModelScope.launch {
            accounts = balanceScenario.balances()
            handleLoadStates(PagingData.from(accounts))
        }
    }

    /**
     * A TransactionModel becomes "title: amount", for example title Deposit with amount 100 gives
     * "Deposit: 100"; anything else passes through unchanged.
     */
    private fun mapTransaction(transaction: Any): Any =
        if (transaction is TransactionModel) "${transaction.title}: ${transaction.amount}" else transaction

    internal fun mapPagingData(data: PagingData<BalanceManagementPagingItem>): PagingData<BalanceManagementUiItem> = data.map { item ->
        when (item) {
            is ConsentLegalItem -> ConsentLegalUiModel(!item.accepted)
            TermsLegalItem -> TermsLegalUiModel
            PrivacyLegalItem -> PrivacyLegalUiModel
            ApplicationForPayoutItem -> ApplicationForPayoutUiModel
            PaymentLegalItem -> PaymentLegalUiModel
            GeneralLegalItem -> GeneralLegalUiModel
            HeaderItem -> HeaderUiItem
            is TitleItem -> TitleUiItem(item.title)
            is BalanceItem -> with(item) { BalanceUiItem(id, currencyId, typeId, money, currencySymbol, typeName, name, iconRes) }
            LoadingItem -> LoadingUiItem
            EmptyItem -> EmptyUiItem
            ErrorItem -> ErrorUiItem
        }
    }

    /**
     * The scenario call finishes before the account job is cancelled and the history source is
     * invalidated, so the new source the pager asks its factory for is created after the active
     * balance has changed.
     */
    private fun changeActiveBalance(balance: BalanceModel) {
        viewModelScope.launch {
            changeActiveBalanceScenario.execute(balance)
            balanceJob?.cancel()
            historyPagingSource?.invalidate()
        }
    }

    private fun checkVerification() {
        viewModelScope.launch {
            // A null status means the first fetch in init has not finished, so there is nothing to
            // compare against yet.
            if (currentVerificationStatus == null) {
                return@launch
            }
            val value = verificationStatusScenario.invoke()
            // A reload happens only when the new status differs by equality from the cached one.
            if (value != currentVerificationStatus) {
                currentVerificationStatus = value
                onVerificationChanged()
            }
        }
    }

    /**
     * Runs every step in one coroutine: card, item list, layout mode, restart of the jobs, then
     * any pending navigation.
     */
    private fun loadScreenContent() {
        viewModelScope.launch {
            delay(50L)
            screenState.value = ScreenLoading
            val balance = getBalanceUseCase.invoke()
            currentBalance = balance
            val string = resourceManager.getString(R.string.balance_management_balance_id, balance.id)
            // The compact layout shows the bare balance name; otherwise a formatted title
            // combining name and id is used.
            val title = if (params.uiConfig.style == "compactCards") {
                balance.name
            } else {
                resourceManager.getString(R.string.balance_management_balance_title, balance.name, balance.id)
            }
            val balanceCardUiModel = BalanceCardUiModel(string, title, balance.money, balance.currencySymbol, cardExpandedState.value)
            screenState.value = balanceCardUiModel
            val twoFactorResult = twoFactorUseCase.invoke(params.inSmsCode)
            val items = buildBalanceItems(twoFactorResult, balance)
            // Computed here, after the items exist, so isVisible reflects the layout only from the
            // first load onward.
            compactMode = isCompactLayout()
            transactionsState.value = buildList { addAll(items) }
            // Cancelling first keeps the pager and account load of an earlier call from writing
            // state alongside the new ones.
            loadJob?.cancel()
            balanceJob?.cancel()
            // Compact layout starts only the history pager; the full layout also loads the account
            // list.
            if (isVisible) {
                updateBalanceItems(emptyList())
            } else {
                applyBalanceUpdate(balance)
            }
            // Unknown strings, including the empty string left after the first load, map to NONE.
            when (NavigatePath.fromValue(pendingNavigationPath)) {
                NavigatePath.NONE -> Unit
                NavigatePath.PAYMENT_SUPPORT -> eventQueue.offer(OpenPaymentSupport())
                NavigatePath.BALANCES -> {
                    // Queue the navigation result as a callback, then dispatch every pending action.
                    val actions = EventQueueUtils.queueOf(router)
                    // The navigator's result is wrapped as an error callback when it is an
                    // ErrorResult and as a success callback otherwise.
                    val result = navigatorProvider.navigate(NavigatePath.BALANCES.value)
                    if (result is ErrorResult) {
                        actions.add(ActionEntry(CallbackTypes.DEFAULT, ErrorCallback(result)))
                    } else {
                        actions.add(ActionEntry(CallbackTypes.DEFAULT, SuccessCallback(result)))
                    }
                    // Dispatches every entry in actions, including the one just added.
                    for (action in actions) {
                        router.dispatch(action.target, action.command)
                    }
                }
                // Same flow as BALANCES, using the addbalance path value.
                NavigatePath.ADD_BALANCE -> {
                    val actions = EventQueueUtils.queueOf(router)
                    val result = navigatorProvider.navigate(NavigatePath.ADD_BALANCE.value)
                    if (result is ErrorResult) {
                        actions.add(ActionEntry(CallbackTypes.DEFAULT, ErrorCallback(result)))
                    } else {
                        actions.add(ActionEntry(CallbackTypes.DEFAULT, SuccessCallback(result)))
                    }
                    for (action in actions) {
                        router.dispatch(action.target, action.command)
                    }
                }
            }
            pendingNavigationPath = ""
        }
    }

    /**
     * The first load asks for 60 items and later pages for 30 each. A new page is requested within
     * 10 items of the loaded edge, and no placeholders are shown. The first key carries only the
     * balance id.
     */
    private fun loadTransactionHistory(lastBalance: BalanceModel) =
        viewModelScope.launch {
            val firstKey = TransactionsPagingParams(lastBalance.id, null, null)
            Pager(
                config = PagingConfig(pageSize = 30, prefetchDistance = 10, enablePlaceholders = false, initialLoadSize = 60),
                initialKey = firstKey,
                pagingSourceFactory = {
                    val transactionsPagingSource = TransactionsPagingSource(transactionsRepository, transactionsState.value, isCompactLayout(), firstKey)
                    transactionPagingSource = transactionsPagingSource
                    transactionsPagingSource
                }
            ).flow
                .map { pagingData -> pagingData.map { transaction -> mapTransaction(transaction) } }
                .cachedIn(this)
                .collectLatest { pagingData ->
                    pagingDataState.value = pagingData
                    // Both error views are rebuilt on every emission with the error animation; the
                    // compose variant also receives a timer text.
                    val lottieSet = LottieSet.ERROR
                    val emptyView = lottieEmptyFactory.create(
                        lottieSet = lottieSet,
                        titleRes = R.string.data_retrieval_error,
                        buttonRes = R.string.try_again_text
                    )
                    val composeEmptyView = composeEmptyFactory.create(
                        lottieSet = lottieSet,
                        titleRes = R.string.data_retrieval_error,
                        buttonRes = R.string.try_again_text,
                        timerRes = R.string.update_again_after
                    )
                    // The state carries the current page data and also the pagingDataState flow
                    // itself, so consumers can follow later emissions.
                    historyState.value = TransactionsUiState(isCompactLayout(), pagingData, emptyView, composeEmptyView, pagingDataState)
                }
        }

    enum class NavigatePath(val value: String) {
        NONE(""),
        PAYMENT_SUPPORT("paymentsupport"),
        BALANCES("balances"),
        ADD_BALANCE("addbalance");

        companion object {
            /**
             * Any value other than the three known strings falls back to NONE.
             */
            fun fromValue(value: String): NavigatePath = when (value) {
                "paymentsupport" -> PAYMENT_SUPPORT
                "balances" -> BALANCES
                "addbalance" -> ADD_BALANCE
                else -> NONE
            }
        }
    }
}
