package hs2

import org.galtalin.sportgame.core.data.SportGameRepository

/** Adds a team to the user's favourites or removes it; the repository keeps the new list. */
class FavoriteTeamUseCase(private val repository: SportGameRepository) {
    suspend operator fun invoke(teamId: Long, taskId: String, champId: Long, favorite: Boolean) {
        repository.favoriteTeams.value = repository.api.setFavoriteTeam(teamId, taskId, favorite)
    }
}
