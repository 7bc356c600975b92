package org.galtalin.main_menu.impl.data

import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import org.galtalin.onexuser.domain.entity.onexgame.WorkStatusEnum

/** The games service: the x-games catalogue, its availability for the user and the games' work status. */
interface XGamesApi {
    suspend fun games(): List<GpResult>

    suspend fun isAvailable(): Boolean

    suspend fun workStatus(gameIds: List<Long>): Map<Long, WorkStatusEnum>

    suspend fun sportGameIds(): List<Long>

    fun imageBaseUrl(): String
}
