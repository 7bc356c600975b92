/*
 * Opens statistics for a history game. An empty title ends with a not-found message. Otherwise the
 * sport id is checked against the ids from GameIdsProvider to choose between the cyber statistic
 * result screen and the general statistic screen. The chosen command is queued in an action batch
 * and then executed on its target.
 */
package org.galtalin.results.impl.presentation.delegate

import oi4.ResourceMessage
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.cyber.cyberstatistic.api.navigation.CyberGameStatisticScreenParams
import ox3.GameIdsProvider
import to6.StringResources
import xi4.HistoryGame

internal fun ResultGameCardViewModelDelegateImpl.openHistoryGame(historyGame: HistoryGame) {
    val vizStatisticViewType = historyGame.title

    // No router is fetched and no command is queued on this path, so the user sees only the
    // message.
    if (vizStatisticViewType.isEmpty()) {
        messageSender.send(ResourceMessage(StringResources.statistics_dont_found_for_event))
        return
    }

    val unAvailableGameIds = GameIdsProvider.getUnAvailableGameIdsUseCase()

    val isEqualSportId =
        GamesListPresentationUtils.isEqualSportIdToUnsupportedStatistics(historyGame.sportId, unAvailableGameIds)

    val router = routerProvider.router()
    val actionBatch = GamesListPresentationUtils.newActionBatch(router, router)

    if (isEqualSportId) {
        // The cyber screen gets gameId 0 and takes providerId as mainGameId, so it is keyed by the
        // provider's id rather than by historyGame.gameId.
        val params = CyberGameStatisticScreenParams(
            gameTitle = historyGame.title,
            sportId = historyGame.sportId,
            gameId = 0,
            mainGameId = historyGame.providerId,
            provider = historyGame.provider,
            region = historyGame.region,
            country = historyGame.country,
            tournament = historyGame.tournament,
            date = historyGame.date,
            score = historyGame.score,
            subSportId = historyGame.subSportId,
            champId = historyGame.champId,
        )

        actionBatch.add(cyberStatisticNavigator.openStatisticResultScreen(params))
    } else {
        // Only this branch passes historyGame.gameId.
        actionBatch.add(
            statisticNavigator.open(
                gameId = historyGame.gameId,
                title = historyGame.title,
                sportId = historyGame.sportId,
            )
        )
    }
    // Hand every collected command over to its target
    for (entry in actionBatch.entries) {
        actionBatch.target.execute(entry.command, entry.argument)
    }
}
