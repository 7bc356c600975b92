/*
 * Forwards each emitted quick-bet state to onQuickBetStateChanged, suspending while the flow is
 * collected.
 */
package org.galtalin.playersduel.impl.presentation.screen.playersduel

internal suspend fun PlayersDuelViewModel.observeQuickBetState() {
    quickBetStateUseCase.observeState().collect { state ->
        onQuickBetStateChanged(state)
    }
}
