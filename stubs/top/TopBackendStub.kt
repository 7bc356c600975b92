// Stand-in for the backend's services behind the top screen: sport filters, live and line games,
// live championships, special events, classic and content-service banners, the casino's games,
// categories, providers, promotions and tournaments, and the cyber disciplines, championships and
// popular games, kept in memory and answered from each call's arguments. A test may set `failing`
// to make the calls of a service fail.
package stubs.top

import aggregatormodel.AggregatorCategory
import aggregatormodel.AggregatorGame
import aggregatormodel.AggregatorProvider
import aggregatormodel.PromoHolder
import aggregatormodel.RecommendedItem
import bannermappers.Banner
import bannermappers.CmsBanner
import betcontent.BetModel
import champslive.ChampLive
import gameresult.SportGame
import org.galtalin.aggregator.api.model.CategoryPartType
import org.galtalin.onexcore.BadDataResponseException
import org.galtalin.top.core.domain.cyber.CyberItem
import org.galtalin.top.dynamic.impl.data.TopApi
import org.galtalin.top.dynamic.impl.domain.SpecialEvent
import sportfilter.SportFilterItem
import stubs.seed.Seed
import tournaments.AggregatorTournament

/**
 * Each call goes through answer, which throws BadDataResponseException when failing holds the
 * call's service name; sportGames checks "live" or "line" and aggregatorGames checks "virtual" or
 * "recommended" by their flag, while geoRegionId and casinoAllowed never fail. Sport games are
 * rebuilt from the seed's line on every access, with cyber sports kept apart: the sport lists drop
 * them, and cyberPopular keeps only them, adding the virtual casino games when asked. promoGames
 * gives null for an unknown filter, and monthProvider gives null when no provider has the set id.
 */
class TopBackendStub(private val seed: Seed) : TopApi {
    class CasinoGame(
        val game: AggregatorGame,
        val productIds: List<Long>,
        val virtual: Boolean,
        val recommended: Boolean,
        val categoryId: Long = 81,
        val hasDemo: Boolean = true,
        val needTransfer: Boolean = false,
        val noLoyalty: Boolean = false,
    )

    /** The names of the services whose calls fail, as a network error would. */
    val failing = mutableSetOf<String>()
    /** The seeded sports of each sport filter. */
    val sportFilters = mutableMapOf(1L to listOf(1L, 2L), 2L to listOf(4L))
    private val sportGames get() = seed.line().map { game ->
        SportGame(game.id, game.title, game.live, game.stream, seed.isCyber(game.sportId), game.sportId, game.markets.map { BetModel(game.id, it.name, it.type, it.coef, 0.0) }, game.start)
    }
    val specialEvents = mutableListOf(SpecialEvent(31, "World Cup", listOf(1, 2)), SpecialEvent(32, "Olympics", listOf(1)))
    val banners = mutableListOf(Banner(41, "Welcome bonus"), Banner(42, "Express of the day"))
    val cmsBanners = mutableListOf(CmsBanner(43, "Top games week", "CMS_CODE_POPULAR"), CmsBanner(44, "Casino night", "CMS_CODE_CASINO"), CmsBanner(52, "1xGames cup", "CMS_CODE_ONE_X_GAMES"))
    val providers = mutableListOf(AggregatorProvider(51, "Spinmatic"), AggregatorProvider(52, "Virtual Play"), AggregatorProvider(53, "Neon Reels"))
    val casinoGames = mutableListOf(
        CasinoGame(AggregatorGame(61, "Book of Gold"), listOf(51), virtual = false, recommended = true),
        CasinoGame(AggregatorGame(62, "Fruit Party"), listOf(51, 52), virtual = false, recommended = true, categoryId = 82),
        CasinoGame(AggregatorGame(63, "Virtual Football"), listOf(52), virtual = true, recommended = false, categoryId = 82, hasDemo = false),
    )
    val tournaments = mutableListOf(AggregatorTournament(71, "Spring Race", "10 000 €"))
    val categories = mutableListOf(
        AggregatorCategory(81, "Slots", CategoryPartType.PART_TYPE_1),
        AggregatorCategory(82, "Live casino", CategoryPartType.PART_TYPE_2),
    )
    var monthProviderId: Long? = 51L
    val promoProviders = mutableMapOf("month" to 51L)
    var regionId = 1
    val casinoRegions = mutableSetOf(1)

    private fun <T> answer(service: String, value: () -> T): T = if (service in failing) throw BadDataResponseException("$service unavailable") else value()

    override suspend fun sportFilters(filterId: Long) = answer("sportFilters") {
        sportFilters[filterId].orEmpty().mapNotNull { id -> seed.sport(id)?.let { SportFilterItem(it.id, it.name) } }
    }

    override suspend fun sportGames(live: Boolean, withStream: Boolean, newFirst: Boolean) = answer(if (live) "live" else "line") {
        sportGames.filter { it.live == live && !it.cyber && (!withStream || it.stream) }.let { games -> if (newFirst) games.sortedByDescending { it.id } else games }
    }

    override suspend fun liveChamps() = answer("liveChamps") {
        seed.line().filter { it.live && !seed.isCyber(it.sportId) }.groupBy { it.champ }.map { (champ, games) -> ChampLive(champ.id, champ.name, games.size) }
    }

    override suspend fun specialEvents() = answer("specialEvents") { specialEvents.toList() }

    override suspend fun banners() = answer("banners") { banners.toList() }

    override suspend fun cmsBanners(code: String) = answer("cmsBanners") { cmsBanners.filter { it.code == code } }

    override suspend fun aggregatorGames(virtual: Boolean, recommended: Boolean) = answer(if (virtual) "virtual" else "recommended") {
        casinoGames.filter { (!virtual || it.virtual) && (!recommended || it.recommended) }.map { RecommendedItem(it.game, it.productIds) }
    }

    override suspend fun tournaments() = answer("tournaments") { tournaments.toList() }

    override suspend fun categories(partTypes: List<CategoryPartType>) = answer("categories") { categories.filter { it.partType in partTypes } }

    override suspend fun monthProvider() = answer("monthProvider") {
        providers.firstOrNull { it.id == monthProviderId }
    }

    override suspend fun promoGames(filter: String) = answer("promoGames") {
        promoProviders[filter]?.let { id ->
            PromoHolder(providers.first { it.id == id }, casinoGames.filter { id in it.productIds }.map { it.game })
        }
    }

    override suspend fun cyberDisciplines() = answer("cyberDisciplines") {
        seed.disciplines.filterNot { it.virtual }.map { discipline -> CyberItem(discipline.id, discipline.name, seed.line().count { it.sportId == Seed.ESPORTS && it.champ.subSportId == discipline.id }) }
            .filter { it.priority > 0 }
    }

    override suspend fun cyberChamps() = answer("cyberChamps") {
        seed.champs.filter { it.top && it.sportId == Seed.ESPORTS }.map { champ -> CyberItem(champ.id, champ.name, seed.line().count { it.champ == champ && it.live }, champ.subSportId) }
    }

    override suspend fun cyberPopular(live: Boolean, withAggregator: Boolean, withStream: Boolean) = answer("cyberPopular") {
        sportGames.filter { it.cyber && it.live == live && (!withStream || it.stream) } +
            if (withAggregator) casinoGames.filter { it.virtual }.map { SportGame(it.game.id, it.game.name, live) } else emptyList()
    }

    override suspend fun geoRegionId() = regionId

    override suspend fun casinoAllowed(regionId: Int) = regionId in casinoRegions
}
