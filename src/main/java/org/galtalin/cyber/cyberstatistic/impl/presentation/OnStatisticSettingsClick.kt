/*
 * Opens the statistic blocks screen: it fetches a settings id for the current user, builds
 * post-game line-feed parameters and runs the router call through an action batch.
 */
package org.galtalin.cyber.cyberstatistic.impl.presentation

import org.galtalin.aggregator.game.impl.gameslist.presentation.ActionBatches
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.cyber.section.api.statisticblocks.StatisticBlockScreenType
import org.galtalin.cyber.section.api.statisticblocks.StatisticBlocksParams

internal suspend fun CyberGameStatisticViewModel.onStatisticSettingsClick() {
    val settingsId = gameUseCase.invoke(40L, sessionInfo.userId)
    val contextProvider = contextProviderHolder.provide()
    val batch = ActionBatches.create(contextProvider, contextProvider)
    // Block ids come from statisticBlockIds in list order, read at the moment of the click.
    val params = StatisticBlocksParams(
        FeedKind.LINE,
        StatisticBlockScreenType.POST_GAME,
        sessionInfo.userId,
        settingsId,
        statisticBlockIds.map { it.id },
        extraIds
    )
    batch.add { statisticRouter.openStatisticBlocks(params) }
    // Hand every queued action over to the batch owner
    for (entry in batch.actions) {
        batch.owner.execute(entry.action, entry.arguments)
    }
}
