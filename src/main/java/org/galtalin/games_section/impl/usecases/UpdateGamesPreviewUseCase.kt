package org.galtalin.games_section.impl.usecases

/** Fetches the games' preview and keeps it. */
class UpdateGamesPreviewUseCase(private val load: suspend () -> List<String>) {
    @Volatile
    var preview: List<String> = emptyList()
        private set

    suspend operator fun invoke() {
        preview = load()
    }
}
