/*
 * Loads the tickets of one sport and language in pages and tracks the selected filter chip.
 * Construction starts the connection and auth observers, then the first load, in that order. Each
 * use case fetches the filters and builds a new PagerImpl that pulls pages from
 * PromotionsApi.tickets and starts at once in viewModelScope. Later actions page or refresh
 * whichever pager pagingData holds, and errors set isLoading to false and switch errorType to the
 * content error the screen shows.
 */
package org.galtalin.promotions.news.impl.presentation.news_tickets

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import newstickets.NewsTicketsAction
import newstickets.NewsTicketsState
import newswinner.NewsWinnerAction
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.promotions.news.impl.data.PromotionsApi
import org.galtalin.promotions.news.impl.presentation.news_tickets.models.TicketLottieModel
import org.galtalin.promotions.news.impl.presentation.paging.PagerImpl
import viewmodel.StatisticComponent

data class AuthStatus(val isAuthorized: Boolean)

/** The news tickets of a sport, by filter chip, page by page; a sign-in reloads them. */
class NewsTicketsViewModel(
    val params: Params,
    val savedStateHandle: SavedStateHandle,
    private val api: PromotionsApi,
    val authenticationUseCase: AuthenticationUseCase,
    val networkStateProvider: NetworkStateProvider,
    val dispatchers: CoroutineDispatchers = CoroutineDispatchers(),
) : ViewModel(), StatisticComponent {
    /**
     * lng goes unchanged to both the filter and ticket endpoints.
     */
    class Params(val lng: String, val sportId: Long)

    class AuthenticationUseCase(val observeAuthStatus: Flow<AuthStatus>)

    class NetworkStateProvider(val state: Flow<Boolean>)

    /**
     * While null, the paging actions below do nothing because of the safe calls.
     */
    var pagingData: PagerImpl? = null
    var ticketsJob: Job? = null
    var isConnected = true
    val state = MutableStateFlow(NewsTicketsState())
    val errorType = MutableStateFlow(TicketLottieModel.LottieErrorType.NO_ERROR)
    val currentState get() = state.value

    init {
        observeConnection()
        observeAuthStatus()
        getTickets()
    }

    fun setErrorType(type: TicketLottieModel.LottieErrorType) {
        errorType.value = type
    }

    /**
     * StateFlow.update applies the reducer atomically, retrying it if another update lands in
     * between.
     */
    fun updateState(reducer: NewsTicketsState.() -> NewsTicketsState) = state.update(reducer)

    /**
     * Same as updateState.
     */
    fun sendEvent(reducer: NewsTicketsState.() -> NewsTicketsState) = updateState(reducer)

    fun handleException(error: Throwable) {
        updateState { copy(isLoading = false) }
        setErrorType(TicketLottieModel.LottieErrorType.CONTENT_ERROR)
    }

    /**
     * Refreshes the current pager; with none yet, nothing happens.
     */
    fun onAuthorized() = pagingData?.refresh()

    /**
     * Pairs the filters with a pager over all tickets (filter null); the filter request finishes
     * before the pager is built and started.
     */
    suspend fun getTicketsUseCase(lng: String, sportId: Long) = api.ticketFilters(lng, sportId) to pager(lng, null, sportId)

    suspend fun getTicketsByFilterUseCase(lng: String, filterId: Int, sportId: Long) = api.ticketFilters(lng, sportId) to pager(lng, filterId, sportId)

    /**
     * Each page call maps the response to its tickets and last-page flag; start() begins the first
     * load as soon as the pager is created.
     */
    private fun pager(lng: String, filterId: Int?, sportId: Long) =
        PagerImpl(viewModelScope) { page -> api.tickets(lng, sportId, filterId, page).let { it.tickets to it.isLastPage } }.also { it.start() }

    override fun onAction(action: Any) {
        when (action) {
            // Does nothing while no pager exists.
            NewsTicketsAction.LoadNextPage -> pagingData?.loadNextPage()
            is NewsTicketsAction.FilterClick -> {
                // The chip id is saved under SELECTED_CHIP_KEY before the filters update, so it
                // outlives a recreated view model.
                savedStateHandle["SELECTED_CHIP_KEY"] = action.filterId
                updateFilters(action.filterId)
            }
            // The winners button's Refresh acts on the tickets pager.
            NewsWinnerAction.Refresh -> pagingData?.refresh()
        }
    }
}
