/*
 * Activates the bonus of a clicked prize: resolves its activation id, hands it to native or web
 * activation by game type, then closes the game without opening bonuses.
 */
package org.galtalin.lucky_wheel.presentation.game

import kotlinx.coroutines.CoroutineScope
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

internal suspend fun LuckyWheelGameViewModel.onPrizeClicked(bonus: GameBonus, scope: CoroutineScope) {
    val gameId = bonus.gameTypeId
    val isFunMode = gameInfoUseCase.invoke(gameId = gameId)
    val bonusType = bonus.bonusType
    val sum = bonus.freeBetSum
    val gamesRepository = bonusUseCase.gamesRepository
    // Free bets look up the id with their sum as well; every other bonus type uses only game id
    // and type.
    val activateId = when (bonusType) {
        GameBonusType.FREE_BET -> gamesRepository.getFreeBetBonusId(gameId, bonusType, sum)
        else -> gamesRepository.getBonusId(gameId, bonusType)
    }
    val updatedBonus = bonus.copy(
        bonusId = activateId
    )
    when (oneXGamesTypeUseCase(gameId)) {
        is OneXGamesTypeCommon.OneXGamesTypeNative -> activateNativeBonus(updatedBonus)
        is OneXGamesTypeCommon.OneXGamesTypeWeb -> activateWebBonus(updatedBonus, isFunMode)
    }
    // gameId is a Long, narrowed with toInt for closeGame.
    closeGame(screenName = this::class.java.simpleName, gameId = gameId.toInt(), openBonus = false)
}
