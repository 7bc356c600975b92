/*
 * Requests this team's player models by team id and sport from the player models source.
 */
package org.galtalin.cyber.section.impl.teamdetails.team_details.presentation

internal suspend fun TeamDetailsTeamViewModel.fetchPlayerModels() =
    playerModelsSource.source.getPlayerModels(
        teamId = params.teamId(),
        sport = params.sport()
    )
