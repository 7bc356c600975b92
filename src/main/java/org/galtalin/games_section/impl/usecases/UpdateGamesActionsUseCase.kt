package org.galtalin.games_section.impl.usecases

/** Fetches the games' actions config and keeps it. */
class UpdateGamesActionsUseCase(private val load: suspend () -> List<String>) {
    @Volatile
    var actions: List<String> = emptyList()
        private set

    suspend operator fun invoke() {
        actions = load()
    }
}
