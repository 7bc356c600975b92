// Stand-in for the betting platform's line/live backend as the sports feed calls it: sports and
// subsports, champs and top champs, events and top games, search, day express, the followed
// countries, favourite champs and game notification subscriptions. It answers from the seed's sports,
// championships and games, its own records and each call's arguments, and keeps what is written; `failure`, when set, fails every call.
package stubs.feed

import betcontent.BetModel
import org.galtalin.domain.betting.api.repositories.feed.subscriptions.exceptions.SubscriptionUnsupportedSportException
import org.galtalin.feed.data.ChampDto
import org.galtalin.feed.data.CountryDto
import org.galtalin.feed.data.EventDto
import org.galtalin.feed.data.ExpressDto
import org.galtalin.feed.data.FeedApi
import org.galtalin.feed.data.SportDto
import org.galtalin.feed.data.SubscriptionDto
import org.galtalin.feed.domain.models.ChampsSortType
import org.galtalin.feed.domain.models.TimeFilter
import stubs.seed.Seed

class FeedBackendStub(private val seed: Seed) : FeedApi {
    var failure: Throwable? = null
    val subsportList = mutableListOf(SportDto(101, "Beach football"), SportDto(102, "Table tennis"))
    val countryList = mutableListOf(CountryDto(1, "England"), CountryDto(2, "Spain"), CountryDto(3, "USA"))
    private val sportsOfLine get() = seed.sports.filterNot { seed.isCyber(it.id) }
    private val champList get() = seed.champs.filterNot { seed.isCyber(it.sportId) }.flatMap { champ ->
        val all = seed.line().filter { it.champ == champ }
        all.groupBy { it.live }.ifEmpty { mapOf(false to all) }.map { (live, games) ->
            val startsIn = games.minOfOrNull { it.start }?.let { ((it - System.currentTimeMillis()) / 3_600_000).toInt().coerceAtLeast(0) } ?: 0
            ChampDto(champ.id, champ.sportId, champ.name, champ.countryId, live, champ.top, startsIn)
        }
    }
    val eventList get() = seed.line().filterNot { seed.isCyber(it.sportId) }.map { game ->
        EventDto(
            game.id, game.sportId, seed.sport(game.sportId)!!.name, game.champ.name, game.team1.name, game.team2.name, game.live, game.top,
            game.markets.map { BetModel(game.id, it.name, it.type, it.coef, 0.0) }, game.start,
        )
    }
    val expressList = mutableListOf(
        ExpressDto(501, live = true, coef = 3.4, events = listOf("Arsenal - Chelsea", "Nadal - Alcaraz")),
        ExpressDto(502, live = false, coef = 5.1, events = listOf("Real Madrid - Sevilla", "Lakers - Celtics")),
    )
    val followed = mutableSetOf(1, 2)
    val favoriteChamps = mutableSetOf<Long>()
    val notificationSportIds = mutableSetOf(1L, 2L)
    val subscriptionTypes = mutableListOf(1 to "Game start", 2 to "Goals", 3 to "Final result")
    val subscribed = mutableMapOf<Long, MutableSet<Int>>()

    private fun <T> answer(block: () -> T): T = synchronized(this) { failure?.let { throw it }; block() }

    override suspend fun sports(langId: Int) = answer {
        sportsOfLine.map { SportDto(it.id, it.localNames[langId] ?: it.name) }
    }

    override suspend fun subsports() = answer { subsportList.toList() }

    override suspend fun champs(live: Boolean, sportId: Long?, timeFilter: TimeFilter, sortType: ChampsSortType) = answer {
        champList.filter { it.live == live && (sportId == null || it.sportId == sportId) && (timeFilter.hours == 0 || it.startsInHours <= timeFilter.hours) }
            .let { if (sortType == ChampsSortType.BY_NAME) it.sortedBy(ChampDto::name) else it }
    }

    override suspend fun topChamps(live: Boolean) = answer { champList.filter { it.top && it.live == live } }

    override suspend fun events(live: Boolean, sportIds: List<Long>, count: Int) = answer {
        eventList.filter { it.live == live && (sportIds.isEmpty() || it.sportId in sportIds) }
            .let { if (count > 0) it.take(count) else it }
    }

    override suspend fun topGames(live: Boolean) = answer { eventList.filter { it.top && it.live == live } }

    override suspend fun search(query: String, live: Boolean) = answer {
        eventList.filter { it.live == live && "${it.team1} ${it.team2} ${it.champName}".contains(query, ignoreCase = true) }
    }

    override suspend fun dayExpress(live: Boolean) = answer { expressList.filter { it.live == live } }

    override suspend fun countries() = answer { countryList.toList() }

    override suspend fun followedCountries() = answer { followed.toSet() }

    override suspend fun saveFollowedCountries(ids: Set<Int>) = answer {
        followed.clear()
        followed += ids
    }

    override suspend fun toggleFavoriteChamp(champId: Long) = answer {
        if (!favoriteChamps.remove(champId)) favoriteChamps += champId
        champId in favoriteChamps
    }

    override suspend fun subscriptions(gameId: Long, sportId: Long) = answer {
        if (sportId !in notificationSportIds) throw SubscriptionUnsupportedSportException()
        val enabled = subscribed[gameId].orEmpty()
        subscriptionTypes.map { (id, title) -> SubscriptionDto(id, title, id in enabled) }
    }

    override suspend fun setSubscription(gameId: Long, typeId: Int, enabled: Boolean) = answer {
        val types = subscribed.getOrPut(gameId) { mutableSetOf() }
        if (enabled) types += typeId else types -= typeId
        Unit
    }
}
