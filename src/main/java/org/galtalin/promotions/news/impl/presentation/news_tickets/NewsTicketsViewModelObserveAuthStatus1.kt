/*
 * Watches the authentication status for as long as the view model lives; each authorized emission
 * clears the lottie error and calls onAuthorized, while unauthorized emissions are ignored.
 */
package org.galtalin.promotions.news.impl.presentation.news_tickets

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.galtalin.promotions.news.impl.presentation.news_tickets.models.TicketLottieModel

internal fun NewsTicketsViewModel.observeAuthStatus() {
    authenticationUseCase.observeAuthStatus
        .onEach {
            if (it.isAuthorized) {
                setErrorType(TicketLottieModel.LottieErrorType.NO_ERROR)
                onAuthorized()
            }
        }
        .launchIn(viewModelScope)
}
