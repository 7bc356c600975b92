/*
 * Tracks connectivity in isConnected and, when offline, picks the lottie error from what is
 * already shown, hiding the loader in both offline cases.
 */
package org.galtalin.promotions.news.impl.presentation.news_tickets

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.galtalin.promotions.news.impl.presentation.news_tickets.models.TicketLottieModel

internal fun NewsTicketsViewModel.observeConnection() {
    networkStateProvider.state
        .onEach { connected ->
            isConnected = connected
            // Offline with no tickets and no filters shows the content error; offline with both
            // clears it; other cases only update isConnected.
            if (!connected && currentState.tickets.isEmpty() && currentState.filters.isEmpty()) {
                setErrorType(TicketLottieModel.LottieErrorType.CONTENT_ERROR)
                sendEvent { copy(isLoading = false) }
            } else if (!connected && currentState.tickets.isNotEmpty() && currentState.filters.isNotEmpty()) {
                setErrorType(TicketLottieModel.LottieErrorType.NO_ERROR)
                sendEvent { copy(isLoading = false) }
            }
        }
        .launchIn(viewModelScope)
}
