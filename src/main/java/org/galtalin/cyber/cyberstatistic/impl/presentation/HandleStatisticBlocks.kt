package org.galtalin.cyber.cyberstatistic.impl.presentation

import statisticblocks.StatisticBlocksState

private suspend fun CyberGameStatisticViewModel.handleStatisticBlocks(event: StatisticBlocksState) {
    // A state without changes posts nothing, so listeners react only to real updates.
    if (event.hasChanges) {
        events.post(StatisticBlocksUpdatedEvent)
    }
}
