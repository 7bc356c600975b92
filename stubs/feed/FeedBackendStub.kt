// Stand-in for the betting platform's line/live backend as the sports feed calls it: sports and
// subsports, champs and top champs, events and top games, search, day express, the followed
// countries, favourite champs and game notification subscriptions. It answers from its in-memory
// records and each call's arguments, and keeps what is written; `failure`, when set, fails every call.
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

class FeedBackendStub : FeedApi {
    var failure: Throwable? = null
    val sportNames = mutableMapOf(
        1L to mapOf(1 to "Football", 2 to "Fútbol"),
        2L to mapOf(1 to "Tennis", 2 to "Tenis"),
        3L to mapOf(1 to "Basketball", 2 to "Baloncesto"),
        4L to mapOf(1 to "Ice hockey", 2 to "Hockey sobre hielo"),
    )
    val subsportList = mutableListOf(SportDto(101, "Beach football"), SportDto(102, "Table tennis"))
    val countryList = mutableListOf(CountryDto(1, "England"), CountryDto(2, "Spain"), CountryDto(3, "USA"))
    val champList = mutableListOf(
        ChampDto(11, 1, "Premier League", 1, live = true, top = true),
        ChampDto(12, 1, "La Liga", 2, live = false, top = true),
        ChampDto(13, 1, "Championship", 1, live = false, top = false),
        ChampDto(21, 2, "ATP Madrid", 2, live = true, top = true),
        ChampDto(31, 3, "NBA", 3, live = false, top = true),
    )
    val eventList = mutableListOf(
        EventDto(101, 1, "Football", "Premier League", "Arsenal", "Chelsea", live = true, top = true, markets = listOf(BetModel(101, "W1", 1, 1.85, 0.0), BetModel(101, "W2", 3, 4.2, 0.0))),
        EventDto(102, 1, "Football", "La Liga", "Real Madrid", "Sevilla", live = false, top = true, markets = listOf(BetModel(102, "W1", 1, 1.6, 0.0), BetModel(102, "W2", 3, 5.0, 0.0))),
        EventDto(103, 2, "Tennis", "ATP Madrid", "Nadal", "Alcaraz", live = true, top = false, markets = listOf(BetModel(103, "W1", 1, 2.1, 0.0), BetModel(103, "W2", 3, 1.75, 0.0))),
        EventDto(104, 3, "Basketball", "NBA", "Lakers", "Celtics", live = false, top = true, markets = listOf(BetModel(104, "W1", 1, 1.9, 0.0), BetModel(104, "W2", 3, 1.95, 0.0))),
        EventDto(105, 1, "Football", "Championship", "Leeds", "Burnley", live = false, top = false, markets = listOf(BetModel(105, "W1", 1, 2.4, 0.0), BetModel(105, "W2", 3, 2.9, 0.0))),
    )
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
        sportNames.map { (id, names) -> SportDto(id, names[langId] ?: names.getValue(1)) }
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
