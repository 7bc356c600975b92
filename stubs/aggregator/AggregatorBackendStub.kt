// Stand-in for the backend's casino (aggregator) service: games by category, brands, favourite and
// viewed games, nicknames, money transfers and game launches; the promo service (bonuses, free spins,
// the active bonus, banners, seen banners, info pages, registration bonuses) and the daily tasks. Games, categories and brands are the
// ones of TopBackendStub; the rest is kept in memory per user and answered from each call's arguments.
package stubs.aggregator

import onexuserstub.SessionBackendStub
import org.galtalin.aggregator.api.AggregatorApi
import org.galtalin.aggregator.api.LaunchResponse
import org.galtalin.aggregator.api.model.Game
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import giftmodels.BonusResponse
import giftmodels.FreeSpinResponse
import org.galtalin.aggregator.impl.promo.data.repositories.PromoResponse
import org.galtalin.aggregator.impl.promo.data.repositories.PromoService
import org.galtalin.banners.api.domain.models.BannerActionType
import org.galtalin.banners.api.domain.models.BannerModel
import org.galtalin.onexcore.data.model.ServerException
import promomodel.BonusBalance
import wt.DailyTask
import wt.DailyTaskHistory
import stubs.balance.BalanceBackend
import stubs.top.TopBackendStub

class AggregatorBackendStub(
    private val top: TopBackendStub,
    private val sessions: SessionBackendStub,
    private val balances: BalanceBackend,
) : AggregatorApi, PromoService {
    val favorites = HashMap<Long, MutableSet<Long>>()
    val viewed = HashMap<Long, MutableList<Long>>()
    val nicknames = HashMap<Pair<Long, Long>, String>()

    /** Providers whose games need a nickname before they launch. */
    val nicknameProviders = mutableSetOf<Long>()

    /** Accounts from which money can be moved to the casino. */
    val transferAccounts = mutableSetOf<Long>()

    private val hour = 3_600_000L
    private val now = System.currentTimeMillis()
    val bonuses = hashMapOf(10011L to mutableListOf(BonusResponse(71, "Welcome casino bonus", 50.0, 1L)))
    val freeSpins = hashMapOf(10011L to mutableListOf(FreeSpinResponse(72, "Free spins", "Book of Gold", 20, 61, endsAt = now + 3 * hour)))
    val activeBonuses = HashMap<Long, BonusBalance>()
    val partitionBanners = hashMapOf(
        1L to mutableListOf(
            BannerModel(45, "Casino welcome pack", siteLink = "https://casino/promo/welcome"),
            BannerModel(46, "Lucky card", BannerActionType.ACTION_ONE_X_GAME, bannerGameId = "61"),
        ),
        3L to mutableListOf(BannerModel(51, "Lucky Wheel week", BannerActionType.ACTION_ONE_X_GAME, bannerGameId = "1")),
        2L to mutableListOf(
            BannerModel(47, "Fruit Party week", bannerGameId = "62", isBannerGame = true),
            BannerModel(48, "Casino app", deeplink = "casino://promo/app", action = true),
            BannerModel(49, "Casino rules", siteLink = "https://casino/rules", action = true),
            BannerModel(50, "Lucky card", BannerActionType.ACTION_ONE_X_GAME, bannerGameId = "61"),
        ),
    )
    val seenBanners = HashMap<Long, MutableSet<Int>>()
    val infoPages = hashMapOf("info_01_casino_social" to linkedMapOf("Telegram" to "https://t.me/casino", "YouTube" to "https://youtube.com/casino"))
    val registrationBonusList = mutableListOf("SPORT", "AGGREGATOR")
    val availableTasks = hashMapOf(10011L to mutableListOf(DailyTask(91, "Play 5 slots", 1, 0, 5, now + 20 * hour)))
    val activeTasks = hashMapOf(
        10011L to mutableListOf(DailyTask(92, "Win 3 times", 2, 1, 3, now + 2 * hour), DailyTask(93, "Bet 10 €", 3, 4, 10, now + 20 * hour)),
    )
    val taskHistory = hashMapOf(10011L to mutableListOf(DailyTaskHistory(94, "Open 3 games", now - 24 * hour, true)))

    /** Promo and daily-task services that answer with an error of [failureCode]; a test may set them. */
    val failing = mutableSetOf<String>()
    var failureCode = 400

    private fun <T> answer(service: String, value: () -> T): T =
        if (service in failing) throw ServerException("$service unavailable", httpCode = failureCode) else value()

    private fun user(token: String) = sessions.userIdOf(token) ?: throw UnauthorizedException()

    private fun casino(id: Long) = top.casinoGames.firstOrNull { it.game.id == id }

    private fun TopBackendStub.CasinoGame.toGame() =
        Game(game.id, game.name, productIds.first(), productIds.last(), hasDemo, noLoyalty, needTransfer)

    override suspend fun games(categoryId: Long, count: Int, lang: String, providerIds: List<Long>) = top.casinoGames
        .filter { it.categoryId == categoryId && (providerIds.isEmpty() || it.productIds.any { id -> id in providerIds }) }
        .take(count).map { it.toGame() }

    override suspend fun game(id: Long) = casino(id)?.toGame()

    override suspend fun brands(query: String, page: Int, size: Int) =
        top.providers.filter { it.name.contains(query, ignoreCase = true) }.drop(page * size).take(size)

    override suspend fun favorites(token: String) = favorites[user(token)].orEmpty().toList()

    override suspend fun setFavorite(token: String, gameId: Long, favorite: Boolean) {
        favorites.getOrPut(user(token)) { linkedSetOf() }.let { if (favorite) it += gameId else it -= gameId }
    }

    override suspend fun viewed(token: String) = viewed[user(token)].orEmpty().toList()

    override suspend fun addViewed(token: String, gameId: Long) {
        viewed.getOrPut(user(token)) { mutableListOf() }.let { it -= gameId; it.add(0, gameId) }
    }

    override suspend fun launch(token: String?, gameId: Long, balanceId: Long, demo: Boolean, sessionId: String): LaunchResponse {
        val game = casino(gameId)?.toGame() ?: return LaunchResponse("", sessionId, "", "")
        val path = "/games/$gameId/launch?session=$sessionId"
        if (demo && game.hasDemo) return LaunchResponse("$path&demo=1", sessionId, "", "")
        if (token.isNullOrEmpty()) return LaunchResponse(path, sessionId, "", "/registration")
        val userId = user(token)
        if (game.providerId in nicknameProviders && (userId to game.providerId) !in nicknames) {
            return LaunchResponse("", sessionId, "", "", AggregatorApi.NICKNAME_REQUIRED, "Nickname required", game.providerId)
        }
        val account = balances.accounts[userId].orEmpty().firstOrNull { it.id == balanceId }
            ?: return LaunchResponse("", sessionId, "", "", 2, "Account $balanceId not found")
        val message = if (account.money <= 0.0) "Top up ${account.name} to play" else ""
        return LaunchResponse("$path&account=$balanceId", sessionId, token.takeLast(8), message)
    }

    override suspend fun saveNickname(token: String, providerId: Long, nickname: String) {
        nicknames[user(token) to providerId] = nickname
    }

    override suspend fun transferAvailable(token: String, balanceId: Long) = user(token).let { balanceId in transferAccounts }

    override suspend fun getBonuses(token: String, contentType: String, accountId: Long, locale: String, translationType: Int) =
        answer("bonuses") { user(token).let { bonuses[accountId].orEmpty().toList() } }

    override suspend fun getFreeSpins(token: String, accountId: Long, translationType: Int, gameId: String, contentType: String, onAnswer: () -> Unit) =
        answer("freeSpins") {
            PromoResponse(freeSpins[accountId].orEmpty().filter { gameId == "0" || it.gameId.toString() == gameId }.also { user(token) })
        }

    override suspend fun getActiveBonus(token: String, accountId: Long) = user(token).let { activeBonuses[accountId] ?: BonusBalance(0, 0.0, "") }

    override suspend fun banners(partitionId: Long) = partitionBanners[partitionId].orEmpty().toList()

    override suspend fun cmsBanners(code: String) = top.cmsBanners.filter { it.code == code }.map { BannerModel(it.id.toInt(), it.header) }

    override suspend fun markBannerSeen(token: String, bannerId: Int) {
        seenBanners.getOrPut(user(token)) { mutableSetOf() } += bannerId
    }

    override suspend fun info(key: String, locale: String) = answer("info") { infoPages[key] } ?: throw ServerException("No info page $key", httpCode = 404)

    override suspend fun registrationBonuses(aggregatorFirst: Boolean) =
        if (aggregatorFirst) registrationBonusList.sortedByDescending { it == "AGGREGATOR" } else registrationBonusList.toList()

    override suspend fun availableTasks(accountId: Long) = answer("tasks") { availableTasks[accountId].orEmpty().toList() }

    override suspend fun activeTasks(accountId: Long) = answer("tasks") { activeTasks[accountId].orEmpty().toList() }

    override suspend fun taskHistory(accountId: Long, since: Long?) = answer("tasks") { taskHistory[accountId].orEmpty().filter { since == null || it.finishedAt >= since } }
}
