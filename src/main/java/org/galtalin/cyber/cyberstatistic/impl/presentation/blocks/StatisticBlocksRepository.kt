/*
 * Keeps hidden statistic block ids in memory per settings key and announces each save on results.
 */
package org.galtalin.cyber.cyberstatistic.impl.presentation.blocks

import kotlinx.coroutines.flow.MutableSharedFlow
import statisticblocks.StatisticBlocksState

/** The statistic blocks that each user hid, by settings id; [results] tells each save. */
class StatisticBlocksRepository {
    private val hidden = mutableMapOf<String, Set<Long>>()
    /**
     * With no collector the save notice is simply dropped.
     */
    val results = MutableSharedFlow<StatisticBlocksState>(extraBufferCapacity = 1)

    fun settingsId(sportId: Long, userId: Long) = "$sportId:$userId"

    fun hiddenBlocks(settingsId: String) = hidden[settingsId].orEmpty()

    fun save(settingsId: String, hiddenBlocks: Set<Long>) {
        // changed is false when an equal set is saved again.
        val changed = hiddenBlocks != hiddenBlocks(settingsId)
        hidden[settingsId] = hiddenBlocks
        results.tryEmit(StatisticBlocksState(changed))
    }
}
