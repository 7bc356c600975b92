/*
 * Drives a bet history screen. It keeps a HistoryState flow, loads pages of bets through a pager,
 * and wraps most actions in a coroutine whose failure ends up as the state's message. Each page
 * load reads shared values at call time: the filter last passed to loadHistory, the period from
 * the date filter repository, and, for a non-global list, currentBalance. loadHistory sets the
 * filter and refreshes the balance before it refreshes the pager, so the page request sees both.
 * Sale and order actions patch the loaded items in place instead of reloading them.
 */
package org.galtalin.bethistory.history.presentation

import androidx.lifecycle.*
import balance.GetBalanceUseCase
import betfilter.BetHistoryFilterRequest
import betmodel.BetHistoryItem
import couponrequest.SellCouponRequest
import historyparams.*
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.bet_history.core.presentation.paging.*
import org.galtalin.bet_history.history.data.repository.*
import org.galtalin.bethistory.core.data.*
import org.galtalin.bethistory.core.domain.model.DateFilterTypeModel
import org.galtalin.bethistory.domain.model.*
import org.galtalin.bethistory.history.data.*
import org.galtalin.bethistory.history.domain.usecases.GetHistoryScenario
import org.galtalin.bethistory.history.presentation.paging.*

sealed interface HistoryEvent {
    data object SetupAdapter : HistoryEvent
    data class DateTypeSelected(val date: Long) : HistoryEvent
    data object NavigateToCustomDate : HistoryEvent
    data object HideHistory : HistoryEvent
}

/**
 * UI state of the history screen. sale holds the bet offered for sale with its quoted sum until
 * sellConfirmed takes it, and message carries the latest error or details text.
 */
data class HistoryState(
    val balance: BalanceModel? = null,
    val refreshing: Boolean = false,
    val showChangeTimeTypeButton: Boolean = true,
    val global: Boolean = false,
    val toto: List<HistoryItemModel>? = null,
    val sale: Pair<BetHistoryItem, Double>? = null,
    val message: String = "",
)

fun interface HistoryErrorHandler {
    fun handleError(throwable: Throwable)
}

fun interface AuthorizationCheck {
    fun isAuthorized(): Boolean
}

/**
 * Only stores the type in the repository's data source and starts no load, so callers refresh
 * afterwards.
 */
class DateFilterUseCase(val repository: DateFilterRepositoryImpl) {
    operator fun invoke(type: DateFilterTypeModel) {
        repository.dataSource.type = type
    }
}

class BetHistoryInteractor(val historyRepository: HistoryRepositoryImpl) {
    val repository get() = historyRepository
}

class HistoryViewModel(
    private val betHistoryRepository: BetHistoryRepositoryImpl,
    val betHistoryInteractor: BetHistoryInteractor,
    private val couponRepository: CouponRepositoryImpl,
    private val filterRepository: BetHistoryFilterRepositoryImpl,
    val dateFilterUseCase: DateFilterUseCase,
    val getHistoryBalanceUseCase: GetBalanceUseCase,
    val getHistoryBalanceScenario: GetHistoryScenario,
    val authorizationCheck: AuthorizationCheck,
    private val userId: suspend () -> Long,
    private val coefTypeId: () -> Int,
    val screenType: TypeHistoryScreen = TypeHistoryScreen.BET_HISTORY,
) : ViewModel() {
    val dispatchers = HistoryDispatchers()
    val actionChannel = Channel<HistoryEvent>(Channel.BUFFERED)
    val eventChannel = Channel<HistoryEvent>(Channel.BUFFERED)
    /**
     * The single mutable state. Every change goes through update with copy, so coroutines running
     * at the same time keep each other's fields.
     */
    val _state = MutableStateFlow(HistoryState())
    val betHistoryType = BalanceScreenType.HISTORY
    val balanceUseCase get() = getHistoryBalanceUseCase
    val hideHistoryUseCase get() = betHistoryInteractor
    val currentFilter: BetHistoryFilterRequest get() = filterRepository.dataSource.filter
    private val history get() = betHistoryInteractor.historyRepository
    var currentBalance: BalanceModel? = null
    var lastBalanceSelected: BalanceModel? = null
    /**
     * Turns any failure into the state's message and falls back to the exception's class name when
     * it has none. For example, error("Not hidden") shows as Not hidden.
     */
    val errorHandler = HistoryErrorHandler { error -> _state.update { it.copy(message = error.message ?: error.javaClass.simpleName) } }
    /**
     * True unless the chosen date filter is CUSTOM; the type is read on each call.
     */
    val checkUseCase = { dateFilterUseCase.repository.dataSource.type != DateFilterTypeModel.CUSTOM }
    /**
     * Starts as the repository's current filter, and loadHistory replaces it before each refresh.
     * The pager loader reads this field, not currentFilter.
     */
    private var filter = currentFilter
    /**
     * Loads one page for key from the filter's checked statuses and the current period. When
     * state.global is set it runs the global query. Otherwise it needs the balance's currency and
     * id, and with no currentBalance the page is empty rather than failing.
     */
    val pager = PagerImpl<BetHistoryItem>(viewModelScope, 15) { key ->
        val (from, to) = period()
        val status = filter.statusFilter.filter { it.checked }.map { it.status }
        if (_state.value.global) {
            betHistoryRepository.fetchGlobalHistory(key, GlobalChampHistoryModel(from, to, status, null, filter.betType))
        } else {
            val balance = currentBalance ?: return@PagerImpl emptyList()
            betHistoryRepository.fetchHistory(key, DatesHistoryModel(balance.currencyId, from, to, balance.id, status, null))
        }
    }

    /**
     * The first coroutine loads history only after the balance attempt, and runCatching swallows
     * that attempt's failure so the list still loads. The second coroutine reloads whenever the
     * filter repository emits an update.
     */
    init {
        viewModelScope.launch {
            runCatching { updateBalance3() }
            loadHistory()
        }
        viewModelScope.launch { filterRepository.dataSource.filterUpdates.collect { loadHistory(currentFilter) } }
    }

    private fun period() = dateFilterUseCase.repository.period()
    /**
     * Runs block in viewModelScope and routes any thrown exception to errorHandler, so it lands in
     * the state's message.
     */
    private fun launch(block: suspend () -> Unit) = viewModelScope.launch { runCatching { block() }.onFailure(errorHandler::handleError) }

    fun activate() = launch {
        onActivate()
        updateBalanceIfNeeded1()
    }

    /**
     * Stores filter first. For an authorized user it then fetches the balance before
     * pager.refresh, so the loader sees both. An unauthorized user keeps the old currentBalance,
     * and with none the non-global list stays empty.
     */
    fun loadHistory(filter: BetHistoryFilterRequest = currentFilter) {
        this.filter = filter
        launch {
            if (authorizationCheck.isAuthorized()) updateBalance(getHistoryBalanceScenario.getBalance())
            pager.refresh()
        }
    }

    /**
     * Sets both balance fields and the state together, so the loader and the UI agree on the
     * account.
     */
    suspend fun updateBalance(balance: BalanceModel) {
        currentBalance = balance
        lastBalanceSelected = balance
        _state.update { it.copy(balance = balance) }
    }

    fun loadFilters() = loadHistory(currentFilter)
    /**
     * Clears the shown items locally without any request.
     */
    fun resetHistory() = pager.applyItems(emptyList())
    suspend fun sendEvent(channel: Channel<HistoryEvent>, event: HistoryEvent) = channel.send(event)
    fun updateShowChangeTimeTypeButton(show: Boolean) = _state.update { it.copy(showChangeTimeTypeButton = show) }
    fun changeBalance(balance: BalanceModel) = launch { onChangeBalance(balance) }

    /**
     * The refreshing flag and the pager refresh happen at once; onRefresh runs afterwards in its
     * own coroutine.
     */
    fun refresh() {
        _state.update { it.copy(refreshing = true) }
        pager.refresh()
        launch { onRefresh() }
    }

    fun dateTypeClicked() = launch { onDateTypeSelected() }
    fun dateTypeSelected(type: DateFilterTypeModel) = launch { onDateTypeSelectedLoad(type) }
    fun customDateChanged(fromSeconds: Long, toSeconds: Long) = launch { onCustomDateChanged(fromSeconds, toSeconds) }

    /**
     * The state is updated before loadHistory because the loader reads global from _state.value.
     */
    fun setGlobal(global: Boolean) {
        _state.update { it.copy(global = global) }
        loadHistory()
    }

    /**
     * With no currentBalance, no hide request is made, but the hook and the reload still run. A
     * null result throws Not hidden, which skips both.
     */
    fun hideHistory(type: TimeTypeModel) = launch {
        currentBalance?.let { history.hideBets(type, it.id).value ?: error("Not hidden") }
        onHideHistoryApplied(type)
        loadHistory()
    }

    /**
     * After the server hides the bet it is removed from the shown list; minus drops only the first
     * item equal to it.
     */
    fun hideBet(item: BetHistoryItem) = launch {
        history.hideSingleBet(item.id, item.balanceId).value ?: error("Not hidden")
        pager.applyItems(pager.state.value.items - item)
    }

    /**
     * With no balance the mail request goes out with balance id 0.
     */
    fun sendOnMail() = launch {
        val (from, to) = period()
        history.sendHistoryOnMail(from, to, currentBalance?.id ?: 0, coefTypeId())
    }

    /**
     * Loads toto history only when show is true and a balance exists. Otherwise toto becomes null.
     */
    fun showToto(show: Boolean) = launch {
        val balance = currentBalance
        val toto = if (show && balance != null) {
            val (from, to) = period()
            history.getTotoHistory(balance.id, from, to, coefTypeId(), balance.currencySymbol)
        } else {
            null
        }
        _state.update { it.copy(toto = toto) }
    }

    /**
     * Asks for the sale sum and parks the pair in state; selling waits for sellConfirmed.
     */
    fun saleClicked(item: BetHistoryItem) = launch {
        val sum = couponRepository.getSaleBetSum(userId(), item.balanceId, item.id).saleSum
        _state.update { it.copy(sale = item to sum) }
    }

    /**
     * Clears sale before the suspending calls, so a second confirmation while the first runs finds
     * null and returns. On success the item is marked SOLD and the balance is reloaded.
     */
    fun sellConfirmed() = launch {
        val (item, sum) = _state.value.sale ?: return@launch
        _state.update { it.copy(sale = null) }
        val request = SellCouponRequest(userId(), item.balanceId, item.id, sum, couponRepository.appSettingsProvider.language())
        couponRepository.makeSell(couponRepository.tokenProvider.token(), request, auto = false)
        settled(item, "SOLD")
    }

    fun cancelOrder(item: BetHistoryItem) = launch {
        couponRepository.deleteOrder(userId(), item.balanceId, item.id)
        settled(item, "DELETED")
    }

    /**
     * Sets the new status on the loaded item with the same id and reloads the balance, without a
     * pager refresh.
     */
    private suspend fun settled(item: BetHistoryItem, status: String) {
        pager.applyItems(pager.state.value.items.map { if (it.id == item.id) it.copy(status = status) else it })
        updateBalance(getHistoryBalanceScenario.getBalance())
    }

    /**
     * Loads the bet's full history through a fresh paging source and shows it as one
     * comma-separated message, such as #7: Final 2.5 WON.
     */
    fun details(item: BetHistoryItem) = launch {
        val bets = HistoryPagingSource(betHistoryRepository, currentFilter, country = 0).load(item.id)
        _state.update { state -> state.copy(message = bets.joinToString { "#${it.id}: ${it.title} ${it.coef} ${it.status}" }) }
    }

    /**
     * Fetches the balances and hands them to block inside launch, so exceptions from block also
     * reach errorHandler.
     */
    fun launchWithBalances(block: (List<BalanceModel>) -> Unit) = launch { block(getHistoryBalanceUseCase.balances()) }
}
