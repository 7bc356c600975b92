/*
 * Reacts to changes in login state. Confetti is shown when the user becomes logged in and hidden
 * when the user logs out.
 */
package org.galtalin.aggregator.impl.promo.presentation

import kotlinx.coroutines.flow.update
import login.LoginState

internal class ObserveLoginStateCollector(
    private val viewModel: AggregatorPromoViewModel,
) {

    operator fun invoke(loginState: LoginState) {
        // Only transitions count: when wasLoggedIn equals isLoggedIn, nothing changes.
        if (!loginState.wasLoggedIn && loginState.isLoggedIn) {
            viewModel.state.update { it.copy(showConfetti = true) }
            viewModel.scheduleLoginUpdate(10L)
        } else if (loginState.wasLoggedIn && !loginState.isLoggedIn) {
            viewModel.state.update { it.copy(showConfetti = false) }
        }
    }
}
