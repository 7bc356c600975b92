/*
 * Stores each quick bet and auto accept pair in the UI state, then calls observeBetCoeff.
 */
package org.galtalin.sportgame.lite.impl.presentation

suspend fun GameLiteViewModel.observeQuickBetState() {
    quickBetSource().collect { (isQuickBetEnabled, isAutoAcceptEnabled) ->
        updateState {
            it.copy(isQuickBetEnabled = isQuickBetEnabled, isAutoAcceptEnabled = isAutoAcceptEnabled)
        }
        observeBetCoeff()
    }
}
