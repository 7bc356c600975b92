/*
 * Returns game action results by one of two paths, chosen by the games section's own authorization
 * check: refresh the section and read the actions data source, or run the remote load in the
 * caller's scope.
 */
package org.galtalin.core.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.galtalin.games_section.impl.GamesSectionImpl
import org.galtalin.games_section.impl.GamesSectionState
import org.galtalin.onexuser.domain.entity.onexgame.OneXGamesActionResult

internal class GetGamesActionsRemoteSuspend(
    private val repository: GamesRepositoryImpl,
    private val authorized: Boolean,
) {
    suspend fun invoke(scope: CoroutineScope): List<OneXGamesActionResult> {
        val gamesSection = repository.gamesSection
        // The authorized constructor flag does not pick the path; only the remote load receives
        // it.
        return if (gamesSection.isAuthorized()) {
            gamesSection.refresh()

            // A null result from the data source becomes an empty list.
            repository.actionsDataSource.getActions()
                .orEmpty()
        } else {
            scope.async {
                repository.loadGamesActionsRemote(authorized)
            }
                .apply {
                    // Reset the games section state once loading finishes, whatever the outcome
                    this.invokeOnCompletion {
                        (repository.gamesSection as GamesSectionImpl).state.set(GamesSectionState.EMPTY)
                    }
                }
                .await()
        }
    }
}
