/*
 * Sends the lucky wheel requests and asks the token supplier for a token on each call. The two
 * bonus id lookups fetch the whole bonus list again and return the first match. first throws
 * NoSuchElementException when nothing matches.
 */
package org.galtalin.lucky_wheel.data

import luckywheel.WheelInfo
import luckywheel.WheelSpin
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.games_section.api.models.GameBonusType
import org.galtalin.games_section.api.models.OneXGamesPromoItem

interface LuckyWheelApi {
    suspend fun wheelInfo(token: String): WheelInfo

    suspend fun spinWheel(token: String): WheelSpin

    suspend fun promos(token: String): List<OneXGamesPromoItem>

    suspend fun bonuses(token: String): List<GameBonus>

    suspend fun activateBonus(token: String, bonusId: Long, web: Boolean, funMode: Boolean)
}

class LuckyWheelRepository(private val api: LuckyWheelApi, private val token: () -> String) {
    /**
     * Returns this same repository.
     */
    val gamesRepository get() = this

    suspend fun wheelInfo() = api.wheelInfo(token())

    suspend fun spin() = api.spinWheel(token())

    suspend fun promos() = api.promos(token())

    suspend fun bonuses() = api.bonuses(token())

    /**
     * The free bet sum is compared as an exact Double, so 10.0 does not match 10.000001.
     */
    suspend fun getFreeBetBonusId(gameId: Long, type: GameBonusType, sum: Double) =
        bonuses().first { it.gameTypeId == gameId && it.bonusType == type && it.freeBetSum == sum }.bonusId

    suspend fun getBonusId(gameId: Long, type: GameBonusType) = bonuses().first { it.gameTypeId == gameId && it.bonusType == type }.bonusId

    /**
     * Only the bonus's id is sent.
     */
    suspend fun activate(bonus: GameBonus, web: Boolean, funMode: Boolean) = api.activateBonus(token(), bonus.bonusId, web, funMode)
}
