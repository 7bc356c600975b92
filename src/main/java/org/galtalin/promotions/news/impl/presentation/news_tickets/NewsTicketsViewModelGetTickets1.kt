package org.galtalin.promotions.news.impl.presentation.news_tickets

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Runs in viewModelScope, so loading stops once the view model is cleared.
 */
internal fun NewsTicketsViewModel.getTickets() {
    // Any failure while loading the tickets is passed to handleException.
    viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> handleException(throwable) }) {
        loadTickets()
    }
}
