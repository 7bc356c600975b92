/*
 * Requests the organization for this team's id and sport from the organization source.
 */
package org.galtalin.cyber.section.impl.teamdetails.team_details.presentation

internal suspend fun TeamDetailsTeamViewModel.fetchOrganization() =
    organizationSource.source.getOrganization(
        params.teamId(),
        params.sport()
    )
