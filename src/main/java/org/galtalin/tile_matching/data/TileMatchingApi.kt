package org.galtalin.tile_matching.data

import bonuses.BonusItem
import org.galtalin.games_section.api.models.GameBonus

data class TileMatchingModel(
    val accountId: Long = 0,
    val betSum: Double = 0.0,
    val balance: Double = 0.0,
    val bonus: GameBonus = GameBonus.DEFAULT_BONUS,
    val gameField: List<List<Int>> = emptyList(),
    val matchedCells: List<Pair<Int, Int>> = emptyList(),
    val newCells: List<Pair<Int, Int>> = emptyList(),
    val coeffs: List<Double> = emptyList(),
    val movesLeft: Int = 0,
    val winSum: Double = 0.0,
)

interface TileMatchingApi {
    suspend fun tileCoefficients(type: Long): List<Double>

    suspend fun tileBonuses(token: String): List<BonusItem>

    suspend fun activeTileGame(token: String, accountId: Long, type: Long): TileMatchingModel?

    suspend fun startTileGame(token: String, accountId: Long, bet: Double, bonus: GameBonus, type: Long): TileMatchingModel

    suspend fun makeTileAction(token: String, accountId: Long, row: Int, column: Int, type: Long): TileMatchingModel
}
