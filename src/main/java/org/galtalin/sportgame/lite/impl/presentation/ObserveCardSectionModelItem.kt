/*
 * Writes a card section into GameLiteState, replacing the previous one; a null section clears it
 * and leaves the other fields as they were.
 */
package org.galtalin.sportgame.lite.impl.presentation

import gamemodels.CardSectionModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.galtalin.core.viewmodel.udf.UdfViewModel

internal fun UdfViewModel.onCardSectionModelChanged(cardSection: CardSectionModel?) {
    (stateHolder.b as MutableStateFlow<GameLiteState>).update { it.copy(cardSection = cardSection) }
}
