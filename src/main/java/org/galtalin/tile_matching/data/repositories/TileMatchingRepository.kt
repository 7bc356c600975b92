package org.galtalin.tile_matching.data.repositories

import bonuses.BonusItem
import org.galtalin.core.domain.GameSession
import org.galtalin.tile_matching.data.*

open class TileMatchingRepository(val api: TileMatchingApi, val token: () -> String, val session: GameSession) {
    val dataSource get() = this
    var gameModel = TileMatchingModel()

    suspend fun getActiveGame(type: Long) {
        gameModel = api.activeTileGame(token(), session.loadBalance().id, type) ?: TileMatchingModel()
    }

    suspend fun startGame(type: Long) {
        val bet = session.betSum.takeIf { it > 0 } ?: session.minBet
        gameModel = api.startTileGame(token(), session.loadBalance().id, bet, session.bonus.value, type)
    }

    suspend fun makeAction(row: Int, column: Int, type: Long) {
        gameModel = api.makeTileAction(token(), gameModel.accountId, row, column, type)
    }

    suspend fun getCoeffs(type: Long): List<Double> = api.tileCoefficients(type)
}

class TileMatchingRepositoryImpl(api: TileMatchingApi, token: () -> String, session: GameSession) : TileMatchingRepository(api, token, session) {
    val componentRepository get() = this

    suspend fun getTileMatchingDynamicParamsModel() = DynamicParams(api.tileBonuses(token()))

    data class DynamicParams(val bonuses: List<BonusItem>)
}
