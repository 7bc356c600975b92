/*
 * Declares the feed's suspending backend calls and the data classes they return. FeedModule passes
 * an implementation to the feed view models.
 */
package org.galtalin.feed.data

import betcontent.BetModel
import org.galtalin.feed.domain.models.ChampsSortType
import org.galtalin.feed.domain.models.TimeFilter

/** The sports feed's calls to the betting platform's line/live backend. */
interface FeedApi {
    suspend fun sports(langId: Int): List<SportDto>

    suspend fun subsports(): List<SportDto>

    suspend fun champs(live: Boolean, sportId: Long?, timeFilter: TimeFilter, sortType: ChampsSortType): List<ChampDto>

    suspend fun topChamps(live: Boolean): List<ChampDto>

    suspend fun events(live: Boolean, sportIds: List<Long>, count: Int): List<EventDto>

    suspend fun topGames(live: Boolean): List<EventDto>

    suspend fun search(query: String, live: Boolean): List<EventDto>

    suspend fun dayExpress(live: Boolean): List<ExpressDto>

    suspend fun countries(): List<CountryDto>

    /**
     * Followed countries are read and saved as whole sets of ids.
     */
    suspend fun followedCountries(): Set<Int>

    suspend fun saveFollowedCountries(ids: Set<Int>)

    suspend fun toggleFavoriteChamp(champId: Long): Boolean

    suspend fun subscriptions(gameId: Long, sportId: Long): List<SubscriptionDto>

    suspend fun setSubscription(gameId: Long, typeId: Int, enabled: Boolean)
}

data class SportDto(val id: Long, val name: String)

/** [startsInHours]: how soon the champ's next game starts. */
data class ChampDto(val id: Long, val sportId: Long, val name: String, val countryId: Int, val live: Boolean, val top: Boolean, val startsInHours: Int = 0)

/**
 * When not given, markets defaults to an empty list and start to 0. FeedModule builds the top
 * games titles from team1 and team2.
 */
data class EventDto(
    val id: Long,
    val sportId: Long,
    val sportName: String,
    val champName: String,
    val team1: String,
    val team2: String,
    val live: Boolean,
    val top: Boolean,
    val markets: List<BetModel> = emptyList(),
    val start: Long = 0,
)

data class ExpressDto(val id: Long, val live: Boolean, val coef: Double, val events: List<String>)

data class CountryDto(val countryId: Int, val name: String)

data class SubscriptionDto(val id: Int, val title: String, val enabled: Boolean)
