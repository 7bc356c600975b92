/*
 * Stores each penalty model from the cache stream in stateHolder.b's state, replacing the previous
 * model whole.
 */
package org.galtalin.sportgame.advanced.impl.presentation

import kotlinx.coroutines.flow.update
import penalty.PenaltyModel

internal suspend fun GameAdvancedViewModel.observeCachePenaltyModel(
    penaltyModel: PenaltyModel
) {
    stateHolder.b.update {
        it.copy(
            penaltyModel = penaltyModel
        )
    }
}
