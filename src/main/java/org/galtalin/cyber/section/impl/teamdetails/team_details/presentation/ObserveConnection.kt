/*
 * Reacts to connectivity changes: being connected reloads data, while going offline cancels any
 * active connection job.
 */
package org.galtalin.cyber.section.impl.teamdetails.team_details.presentation

internal suspend fun TeamDetailsTeamViewModel.observeConnection(isConnected: Boolean) {
    if (isConnected) {
        loadData()
    } else {
        if (connectionJob?.isActive == true) {
            connectionJob?.cancel()
        }
        // The empty state is shown offline only when neither players nor organizations were
        // loaded.
        if (
            playerModels.isEmpty() &&
            organizations.isEmpty()
        ) {
            showEmptyState()
        }
    }
}
