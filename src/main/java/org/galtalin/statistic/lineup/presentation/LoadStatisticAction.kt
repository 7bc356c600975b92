/*
 * Fetches the line-up without changes and joins each team's line-up data to the player list by id.
 * Teams without a matching line-up are skipped, as are line-up and missing-player entries whose
 * player id is not in the list. The view model's state ends as either empty or a success state
 * holding the statistic type. Here it is launched from the connection check on the IO dispatcher.
 */
package org.galtalin.statistic.lineup.presentation

import lineupdomain.LineUpDataSourceProviderImpl
import lineupitems.LineUpStatisticUiModel

import org.galtalin.statistic.lineup.presentation.models.LineUpPlayerUiModel
import org.galtalin.statistic.lineup.presentation.models.LineUpTeamUiModel

import resourcesimpl.ResourceManagerImpl
import uiresources.Strings

/**
 * Loads the line-up for the current game, maps it to UI models and publishes the result to the view model state.
 *
 * Загружает состав для текущей игры, преобразует его в UI-модели и публикует результат в состояние view model.
 */
internal class LoadStatisticAction(private val viewModel: LineUpViewModel) {

    suspend operator fun invoke() {
        // The provider and, further down, the resource manager are cast to their concrete classes;
        // any other implementation makes the cast throw ClassCastException before any state is
        // set.
        val data = (viewModel.dataSourceProvider as LineUpDataSourceProviderImpl).repository.getLineUp(
            gameId = viewModel.gameId,
            withChanges = false,
        )

        // Only the line-up list decides emptiness, so teams and players alone still give the empty
        // state. The early return keeps the state from being overwritten with a success.
        if (data.lineUps.isEmpty()) {
            viewModel.showEmpty()
            return
        }

        // Id lookup table for every join below; if two players share an id, associateBy keeps the
        // last one.
        val allPlayers = data.players.associateBy { it.id }
        val sectionId = data.sectionId
        // A team gets a row only when some line-up carries its id; find takes the first such
        // line-up. This can leave the list empty even though line-ups exist.
        val statisticItems = data.teams.mapNotNull { teamData ->
            val teamSectionData = data.lineUps.find { it.teamId == teamData.id } ?: return@mapNotNull null
            LineUpStatisticUiModel(
                rowType = sectionId,
                teamInfo = teamData,
                teams = teamSectionData.sections.map { sectionData ->
                    LineUpTeamUiModel(
                        title = sectionData.title,
                        players = sectionData.players.mapNotNull { lineUpItem ->
                            val player = allPlayers[lineUpItem.playerId] ?: return@mapNotNull null
                            // Shirt number 0 means no number is shown: number 7 with name "Ivanov"
                            // gives "7. Ivanov", number 0 gives just "Ivanov".
                            val formattedName = if (lineUpItem.number != 0) {
                                "${lineUpItem.number}. ${player.name}"
                            } else {
                                player.name
                            }
                            LineUpPlayerUiModel(
                                row = lineUpItem.row,
                                col = lineUpItem.column,
                                shirtNumber = lineUpItem.number,
                                playerId = lineUpItem.playerId,
                                imageId = player.imageId,
                                name = player.name,
                                countryId = player.countryId,
                                formattedName = formattedName
                            )
                        },
                        // True when any player of the section has a non-zero row or column.
                        isGoalKeepersVisible = sectionData.players.any { it.row != 0 || it.column != 0 }
                    )
                },
                missingPlayersList = LineUpTeamUiModel(
                    title = (viewModel.resourceManager as ResourceManagerImpl).getString(Strings.missing_players),
                    players = teamSectionData.missingPlayers.mapNotNull { missingPlayer ->
                        allPlayers[missingPlayer.playerId]?.let { player ->
                            LineUpPlayerUiModel(
                                row = 0,
                                col = 0,
                                shirtNumber = 0,
                                playerId = missingPlayer.playerId,
                                imageId = player.imageId,
                                name = player.name,
                                countryId = player.countryId,
                                formattedName = player.name
                            )
                        }
                    },
                    isGoalKeepersVisible = false,
                ),
            )
        }

        // Assigning the value replaces any earlier error or loading state at once.
        viewModel.uiState.value = LineUpSuccess(
            statisticType = viewModel.statisticType,
            items = statisticItems,
        )
    }
}
