package org.galtalin.cyber.section.impl.teamdetails.team_details.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Загружает организацию и игроков команды параллельно.
 * Контент показывается, если есть игроки или хотя бы одна запись организации
 * с заполненными name и shortName, иначе показывается пустое состояние.
 */
internal suspend fun TeamDetailsTeamViewModel.fetchTeamDetailsData(scope: CoroutineScope) {
    // Both requests start at once. playerModels is assigned before the organization is awaited, so
    // it is already set if the organization request then fails.
    val organizationDeferred = scope.async { fetchOrganization() }
    val playersDeferred = scope.async { fetchPlayerModels() }

    val gotPlayers = playersDeferred.await()
    playerModels = gotPlayers

    val gotOrg = organizationDeferred.await()
    val gotTeam = gotOrg.teams
    organizations = gotTeam

    val isSuccess = playerModels.isNotEmpty() ||
        organizations.any { it.name.value.isNotEmpty() && it.shortName.value.isNotEmpty() }

    if (isSuccess) {
        showContent()
    } else {
        showEmptyState()
    }
}
