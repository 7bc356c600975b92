/*
 * Fetches champs with their events, for live and for line, from parameter maps.
 */
package org.galtalin.bethistory.alternative_info.data

import champ.ChampModel
import network.ServerResponse

interface ServiceGenerator {
    suspend fun getLiveChampsWithEvents(params: Map<String, Any>): ServerResponse<List<ChampModel>>

    suspend fun getLineChampsWithEvents(params: Map<String, Any>): ServerResponse<List<ChampModel>>
}
