/*
 * Posts StatisticBlocksUpdatedEvent to the view model's events only when the incoming state
 * reports changes.
 */
package org.galtalin.cyber.cyberstatistic.impl.presentation

import statisticblocks.StatisticBlocksState

internal suspend fun CyberGameStatisticViewModel.handleStatisticBlocks(event: StatisticBlocksState) {
    if (event.hasChanges) {
        events.post(StatisticBlocksUpdatedEvent)
    }
}
