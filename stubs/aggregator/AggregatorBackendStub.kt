// Stand-in for the backend's casino (aggregator) service: games by category, brands, favourite and
// viewed games, nicknames, money transfers and game launches. Games, categories and brands are the
// ones of TopBackendStub; the rest is kept in memory per user and answered from each call's arguments.
package stubs.aggregator

import onexuserstub.SessionBackendStub
import org.galtalin.aggregator.api.AggregatorApi
import org.galtalin.aggregator.api.LaunchResponse
import org.galtalin.aggregator.api.model.Game
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import stubs.balance.BalanceBackend
import stubs.top.TopBackendStub

class AggregatorBackendStub(
    private val top: TopBackendStub,
    private val sessions: SessionBackendStub,
    private val balances: BalanceBackend,
) : AggregatorApi {
    val favorites = HashMap<Long, MutableSet<Long>>()
    val viewed = HashMap<Long, MutableList<Long>>()
    val nicknames = HashMap<Pair<Long, Long>, String>()

    /** Providers whose games need a nickname before they launch. */
    val nicknameProviders = mutableSetOf<Long>()

    /** Accounts from which money can be moved to the casino. */
    val transferAccounts = mutableSetOf<Long>()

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
}
