/*
 * Declares the server calls for a dragons game: create one, fetch the active one, make a step and
 * take the winnings. Each call takes the user token and returns the resulting game state.
 */
package org.galtalin.dragons_gold.data

import gamemodels.GameState2

interface DragonsGoldApi {
    suspend fun createDragonsGame(token: String, accountId: Long, bonusId: Long, balanceId: Long, betSum: Double, gameId: Long): GameState2

    /**
     * Null means the server has no active game.
     */
    suspend fun activeDragonsGame(token: String, gameId: Long): GameState2?

    suspend fun makeDragonsStep(token: String, balanceId: Long, stateId: Long, step: Int, subGameId: Long): GameState2

    suspend fun takeDragonsMoney(token: String, stateId: Long, balanceId: Long, subGameId: Long): GameState2
}
