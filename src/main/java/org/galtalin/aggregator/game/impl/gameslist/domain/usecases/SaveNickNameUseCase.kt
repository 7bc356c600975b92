/*
 * Forwards a provider's nickname to the launch repository for saving.
 */
package org.galtalin.aggregator.game.impl.gameslist.domain.usecases

class SaveNickNameUseCase(val repository: GameLaunchRepository) {
    suspend fun saveNickName(providerId: Long, nickName: String) = repository.saveNickName(providerId, nickName)
}
