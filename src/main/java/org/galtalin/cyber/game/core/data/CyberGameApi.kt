/*
 * Declares the suspend calls for cyber game data and the details model of one game.
 */
package org.galtalin.cyber.game.core.data

import network.ServerResponse
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.cyber.dota.impl.data.DotaLiveData
import org.galtalin.cyber.lol.impl.data.LolGameDetails
import org.galtalin.cyber.lol.impl.data.LolLiveData
import remote.LiveGameDto

/** The backend's cyber game service. */
interface CyberGameApi {
    /**
     * Both game-list calls take their query as a parameter map and return the backend response
     * wrapper.
     */
    suspend fun getBestLiveGames(params: Map<String, Any>): ServerResponse<List<LiveGameDto>>

    suspend fun getRelatedLiveGames(params: Map<String, Any>): ServerResponse<List<LiveGameDto>>

    /**
     * The header's game timer reads startTime and timeMultiplier from these details; video and
     * zone decide which broadcast segments are offered.
     */
    suspend fun gameDetails(gameId: Long): CyberGameDetails

    suspend fun lolGameDetails(gameId: Long, subGameId: Long): LolGameDetails

    suspend fun lolLiveData(statisticId: String, feedKind: FeedKind): LolLiveData

    suspend fun dotaLiveData(gameId: Long): DotaLiveData
}

/** A cyber game: its teams, start (epoch seconds), game-time multiplier, broadcasts, images and font. */
data class CyberGameDetails(
    val id: Long,
    val firstTeam: String,
    val secondTeam: String,
    val startTime: Long,
    val timeMultiplier: Long,
    val video: Boolean,
    val zone: Boolean,
    val statisticId: String,
    val images: List<String>,
    val fontUrl: String,
)
