/*
 * Stores each received game details object in the screen state and leaves every other field of the
 * state unchanged.
 */
package org.galtalin.cyber.section.impl.championships.hltv_awards.presentation.select_award.screen

import gamedetails.HltvAwardsGameDetails

import kotlinx.coroutines.flow.update

internal fun SelectAwardViewModel.collectHltvAwardsGameDetails(details: HltvAwardsGameDetails) {
    stateHolder.b.update { state ->
        state.copy(
            details = details
        )
    }
}
