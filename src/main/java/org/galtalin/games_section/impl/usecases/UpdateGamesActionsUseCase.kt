package org.galtalin.games_section.impl.usecases

import org.galtalin.onexuser.domain.entity.onexgame.OneXGamesActionResult

/** Fetches the games' actions (promotions) into the games repository and keeps them. */
class UpdateGamesActionsUseCase(private val load: suspend () -> List<OneXGamesActionResult>) {
    @Volatile
    var actions: List<OneXGamesActionResult> = emptyList()
        private set

    suspend operator fun invoke() {
        actions = load()
    }
}
