package org.galtalin.promotions.news.impl.presentation.news_tickets

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * clickedFilterType is matched against filter ids, so it must be a filter id.
 */
internal fun NewsTicketsViewModel.updateFilters(clickedFilterType: Long) {
    // Any failure while loading the filtered tickets is passed to handleException.
    viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> handleException(throwable) }) {
        loadFilteredTickets(clickedFilterType)
    }
}
