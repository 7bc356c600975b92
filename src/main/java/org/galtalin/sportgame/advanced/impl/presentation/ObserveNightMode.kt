/*
 * Turns each theme emission into the nightMode flag through updateState: only Theme.LIGHT gives
 * false, so every other theme counts as night.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import org.galtalin.onexcore.themes.Theme

class ObserveNightMode(private val viewModel: GameAdvancedViewModel) {

    private fun withNightMode(state: GameAdvancedState, theme: Theme) = state.copy(nightMode = theme != Theme.LIGHT)

    suspend operator fun invoke(theme: Theme) {
        viewModel.updateState { withNightMode(it, theme) }
    }
}
