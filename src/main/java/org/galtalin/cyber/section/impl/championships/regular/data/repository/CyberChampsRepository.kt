/*
 * Reads championship lists and championship info through the remote data source and the API,
 * adding the current language to every request.
 */
package org.galtalin.cyber.section.impl.championships.regular.data.repository

import champ.ChampInfoModel
import champ.ChampModel
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.cyber.section.impl.championships.regular.data.datasource.ChampRemoteDataSource
import org.galtalin.cyber.section.impl.common.data.CyberSectionApi

class CyberChampsRepository(
    private val remote: ChampRemoteDataSource,
    private val api: CyberSectionApi,
    private val language: () -> String,
) {
    suspend fun getChampsWithEvents(kind: FeedKind, sportId: Long, subSportId: Long): List<ChampModel> =
        remote.getChampsWithEvents(kind, mapOf("sportId" to sportId, "subSportId" to subSportId, "lng" to language()))

    suspend fun getChampInfo(champId: Long): List<ChampInfoModel> = api.champInfo(champId, language())
}

class CyberChampUseCase(val repository: CyberChampsRepository)
