/*
 * Fetches live games from a remote service and turns each response item into a GameZip marked as a
 * live feed. Both methods follow the same steps. They read the locale settings and cf view, build
 * a query map, add whence=22 through RequestParamsUtils, call the service and map the extracted
 * values. Best live games go through BriteRiaMapper, while related games go through
 * RelatedGamesMapper with two zero ids.
 */
package org.galtalin.cyber.game.core.betting.data.repository

import appsettings.AppSettingsManager
import briteria.BriteRiaMapper
import org.galtalin.cyber.game.core.betting.data.repository.BettingRelatedGamesRepository
import cfview.CfViewProvider
import org.galtalin.aggregator.game.impl.gameslist.presentation.RequestParamsUtils
import org.galtalin.betting.core.zip.domain.model.FeedKind
import org.galtalin.betting.core.zip.model.bet.GameZip
import org.galtalin.aggregator.game.impl.gameslist.presentation.ParamsMapBuilder
import relatedgames.RelatedGamesMapper
import remote.RelatedGamesRemoteDataSource

class BettingRelatedGamesRepositoryImpl(
    private val appSettingsManager: AppSettingsManager,
    private val requestParamsDataSource: RelatedGamesRemoteDataSource,
    private val cfViewMapper: CfViewProvider,
) : BettingRelatedGamesRepository {
    override suspend fun getBestLiveGames(
        ref: Long,
        country: Int,
        isAuth: Boolean,
        userId: Long,
    ): List<GameZip> {
        val lang = appSettingsManager.getLocaleSettings()

        val cfView = cfViewMapper.getCfView()

        val params = ParamsMapBuilder().apply {
            put("cfView", cfView)
            if (country > 0) {
                put("country", country)
            }
            // The locale country is only a fallback. With country=7 and locale countryId 3 it
            // sends 7, and with country=0 it sends 3. If both are zero, no country is sent.
            if (lang.countryId > 0 && !containsKey("country")) {
                put("country", lang.countryId)
            }
            put("gr", 1403)
            put("lng", lang.language)
            put("ref", ref)
            // userId is sent only for an authorized caller with a positive id.
            if (isAuth && userId > 0) {
                put("userId", userId)
            }
        }
        val data = requestParamsDataSource
            .service()
            .getBestLiveGames(
                RequestParamsUtils.withParam(22, params, "whence")
            )
        // map keeps the response order and builds one GameZip for each extracted item.
        val list = data.extractValue()
            .map {
                BriteRiaMapper.toGameZip(
                    it,
                    FeedKind.LIVE,
                )
            }
        return list
    }

    override suspend fun getRelatedLiveGames(
        country: Int,
        userId: Long,
        sportId: Long,
        subSport: Long,
        champId: Long,
        gameId: Long,
        authorized: Boolean,
    ): List<GameZip> {
        val lang = appSettingsManager.getLocaleSettings()

        val cfView = cfViewMapper.getCfView()

        val params = ParamsMapBuilder().apply {
            put("cfView", cfView)
            put("champId", champId)
            if (country > 0) {
                put("country", country)
            } else {
                put("country", lang.countryId)
            }
            put("gameId", gameId)
            put("gr", 1403)
            put("lng", lang.language)
            // ref is fixed here instead of coming from the caller.
            put("ref", 152)
            put("sportId", sportId)
            // subSport is left out when it is zero or below.
            if (subSport > 0) {
                put("subSport", subSport)
            }
            if (authorized && userId > 0) {
                put("userId", userId)
            }
        }
        val data = requestParamsDataSource
            .service()
            .getRelatedLiveGames(
                RequestParamsUtils.withParam(22, params, "whence")
            )
        val list = data.extractValue()
            .map { RelatedGamesMapper.toGameZip(it, FeedKind.LIVE, 0L, 0L) }
        return list
    }
}
