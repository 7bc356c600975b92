package org.galtalin.games_section.impl.usecases

import org.galtalin.onexuser.domain.entity.onexgame.GpResult

/** Fetches the games' preview (the x-games catalogue) and keeps it. */
class UpdateGamesPreviewUseCase(private val load: suspend () -> List<GpResult>) {
    @Volatile
    var preview: List<GpResult> = emptyList()
        private set

    suspend operator fun invoke() {
        preview = load()
    }
}
