/*
 * Routes game work-status errors to the view model's general handleError.
 */
package org.galtalin.games_section.feature.popular.presentation

internal suspend fun PopularOneXGamesViewModel.handleGameError(throwable: Throwable) {
    handleError(throwable)
}
