/*
 * Declares the backend calls behind the top screen's content scenario: one suspend function for
 * each section's data, plus a region lookup and a casino check that takes that region.
 * GameCategoriesApi separately returns category names mapped to game ids.
 */
package org.galtalin.top.dynamic.impl.data

import aggregatormodel.AggregatorCategory
import aggregatormodel.AggregatorProvider
import aggregatormodel.PromoHolder
import aggregatormodel.RecommendedItem
import bannermappers.Banner
import bannermappers.CmsBanner
import champslive.ChampLive
import gameresult.SportGame
import org.galtalin.aggregator.api.model.CategoryPartType
import org.galtalin.top.core.domain.cyber.CyberItem
import org.galtalin.top.dynamic.impl.domain.SpecialEvent
import sportfilter.SportFilterItem
import tournaments.AggregatorTournament

/** The backend's services behind the top screen. */
interface TopApi {
    suspend fun sportFilters(filterId: Long): List<SportFilterItem>
    /**
     * live selects live or line games, and the scenario caches each list under this same flag.
     */
    suspend fun sportGames(live: Boolean, withStream: Boolean, newFirst: Boolean): List<SportGame>
    suspend fun liveChamps(): List<ChampLive>
    suspend fun specialEvents(): List<SpecialEvent>
    suspend fun banners(): List<Banner>
    suspend fun cmsBanners(code: String): List<CmsBanner>
    suspend fun aggregatorGames(virtual: Boolean, recommended: Boolean): List<RecommendedItem>
    suspend fun tournaments(): List<AggregatorTournament>
    suspend fun categories(partTypes: List<CategoryPartType>): List<AggregatorCategory>
    /**
     * May return null. The scenario also gives null without calling this when promo is off.
     */
    suspend fun monthProvider(): AggregatorProvider?
    suspend fun promoGames(filter: String): PromoHolder?
    suspend fun cyberDisciplines(): List<CyberItem>
    suspend fun cyberChamps(): List<CyberItem>
    suspend fun cyberPopular(live: Boolean, withAggregator: Boolean, withStream: Boolean): List<SportGame>
    /**
     * The id returned here is the one that casinoAllowed takes.
     */
    suspend fun geoRegionId(): Int
    suspend fun casinoAllowed(regionId: Int): Boolean
}

/** The instant games' categories: each category's name with the ids of its games. */
interface GameCategoriesApi {
    /**
     * The scenario numbers categories from 1 in this map's iteration order, so the order of
     * entries decides the ids.
     */
    suspend fun gameCategories(): Map<String, List<Long>>
}
