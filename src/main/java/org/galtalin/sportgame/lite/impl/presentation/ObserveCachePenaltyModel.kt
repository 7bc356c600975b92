/*
 * Replaces the penalty model in GameLiteState with the cached one; null clears it and other fields
 * stay unchanged.
 */
package org.galtalin.sportgame.lite.impl.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import penalty.PenaltyModel

internal fun GameLiteViewModel.onPenaltyModelCached(penaltyModel: PenaltyModel?) {
    (stateHolder.b as MutableStateFlow<GameLiteState>).update { it.copy(penaltyModel = penaltyModel) }
}
