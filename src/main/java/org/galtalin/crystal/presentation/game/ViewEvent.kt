/*
 * View events of the crystal game: idle and reset states, a finished game's sum, and a played
 * round with its currency.
 */
package org.galtalin.crystal.presentation.game

import crystalmodels.CrystalGameModel

sealed interface ViewEvent {
    data object GameStateIdle : ViewEvent

    data object GameStateReset : ViewEvent
}

data class GameFinishedEvent(val finsum: Double) : ViewEvent

data class GamePlayedEvent(val result: CrystalGameModel, val currency: String) : ViewEvent
