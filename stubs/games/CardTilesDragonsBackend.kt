// Stand-in for the backend's lucky card, tile matching and dragon's gold services: it plays each round from its
// data (deck, tiles, dragons' cells, coefficients) and the bet and move sent, booked on BalanceBackend's account.
package stubs.games

import bonuses.BonusItem
import gamemodels.GameState2
import onexuserstub.SessionBackendStub
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.dragons_gold.data.DragonsGoldApi
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.lucky_card.data.*
import org.galtalin.lucky_card.data.LuckyCardChoice.DIAMONDS
import org.galtalin.lucky_card.data.LuckyCardChoice.HEARTS
import org.galtalin.onexuser.domain.exceptions.*
import org.galtalin.tile_matching.data.*
import stubs.balance.BalanceBackend

class CardTilesDragonsBackend(private val sessions: SessionBackendStub, private val balances: BalanceBackend) : LuckyCardApi, TileMatchingApi, DragonsGoldApi {
    private fun user(token: String) = sessions.userIdOf(token) ?: throw UnauthorizedException()

    /** The cards dealt in turn; a colour pays 2, a suit 4. */
    val deck = mutableListOf("Q" to HEARTS, "7" to LuckyCardChoice.SPADES, "A" to DIAMONDS, "10" to LuckyCardChoice.CLUBS)

    override suspend fun playLuckyCard(token: String, accountId: Long, bet: Double, choice: LuckyCardChoice): LuckyCardResult {
        balances.pay(token, accountId, -bet)
        val (rank, suit) = deck.removeAt(0).also(deck::add)
        val won = choice == suit || choice == (if (suit == HEARTS || suit == DIAMONDS) LuckyCardChoice.RED else LuckyCardChoice.BLACK)
        val win = if (won) bet * (if (choice.ordinal < 2) 2 else 4) else 0.0
        return LuckyCardResult(rank, suit, win, balances.pay(token, accountId, win))
    }

    /** The tile types dealt in turn onto a 4 x 4 field, a matched tile's coefficient by type, a game's moves. */
    var tiles = listOf(0, 0, 1, 2, 0, 1, 3, 2, 1, 2)
    var tileCoefficients = listOf(0.25, 0.5, 1.0, 2.0)
    var tileMoves = 2
    var tileBonuses = emptyList<BonusItem>()
    val tileGames = HashMap<Long, TileMatchingModel>()
    private var dealt = 0

    private fun deal() = tiles[dealt++ % tiles.size]

    override suspend fun tileCoefficients(type: Long) = tileCoefficients

    override suspend fun tileBonuses(token: String) = tileBonuses

    override suspend fun activeTileGame(token: String, accountId: Long, type: Long) = tileGames[accountId]

    override suspend fun startTileGame(token: String, accountId: Long, bet: Double, bonus: GameBonus, type: Long) = TileMatchingModel(
        accountId, bet, balances.pay(token, accountId, -bet), bonus, List(4) { List(4) { deal() } }, coeffs = tileCoefficients.map { 0.0 }, movesLeft = tileMoves,
    ).also { tileGames[accountId] = it }

    /** Matches the tapped tile with its side neighbours of its type, 3 or more, dealing new tiles in their place, one move at a time. */
    override suspend fun makeTileAction(token: String, accountId: Long, row: Int, column: Int, type: Long): TileMatchingModel {
        synchronized(tileGames) {
            val game = tileGames.getValue(accountId)
            val field = game.gameField
            val kind = field[row][column]
            val near = listOf(row to column, row - 1 to column, row + 1 to column, row to column - 1, row to column + 1)
            val matched = near.filter { (r, c) -> field.getOrNull(r)?.getOrNull(c) == kind }.takeIf { it.size >= 3 }.orEmpty()
            val coeffs = game.coeffs.mapIndexed { type, coef -> if (type == kind) coef + matched.size * tileCoefficients[kind] else coef }
            val moved = game.copy(
                gameField = field.mapIndexed { r, tiles -> tiles.mapIndexed { c, tile -> if (r to c in matched) deal() else tile } },
                matchedCells = matched, newCells = matched, coeffs = coeffs, movesLeft = game.movesLeft - 1,
            )
            tileGames[accountId] = moved
            if (moved.movesLeft > 0) return moved
            tileGames.remove(accountId)
            return moved.copy(winSum = game.betSum * coeffs.sum(), balance = balances.pay(token, accountId, game.betSum * coeffs.sum()))
        }
    }

    /** The dragon's cell in each row of 4 cells, each row's coefficient, the games by user. */
    var dragons = listOf(2, 0, 3, 1)
    var dragonCoefficients = listOf(1.5, 2.0, 3.0, 5.0)
    val dragonGames = HashMap<Long, GameState2>()

    override suspend fun createDragonsGame(token: String, accountId: Long, bonusId: Long, balanceId: Long, betSum: Double, gameId: Long) = GameState2(
        dragonGames.size + 1L, 0, betSum, 0.0, StatusBetEnum.UNDEFINED, balances.pay(token, balanceId, -betSum), dragonCoefficients,
        emptyList(), emptyList(), GameBonus(bonusId), dragons.map { 4 },
    ).also { dragonGames[user(token)] = it }

    override suspend fun activeDragonsGame(token: String, gameId: Long) = dragonGames[user(token)]

    override suspend fun makeDragonsStep(token: String, balanceId: Long, stateId: Long, step: Int, subGameId: Long): GameState2 {
        val game = dragonGames.getValue(user(token)).let { it.copy(playerCells = it.playerCells + step) }
        if (dragons[game.step] == step) return game.copy(winSum = 0.0, status = StatusBetEnum.LOSE, dragonCells = dragons).also { dragonGames.remove(user(token)) }
        dragonGames[user(token)] = game.copy(step = game.step + 1, winSum = game.betSum * dragonCoefficients[game.step])
        return if (game.step + 1 == dragons.size) takeDragonsMoney(token, stateId, balanceId, subGameId) else dragonGames.getValue(user(token))
    }

    override suspend fun takeDragonsMoney(token: String, stateId: Long, balanceId: Long, subGameId: Long): GameState2 {
        val game = dragonGames.remove(user(token)) ?: throw IllegalStateException("No game $stateId")
        return game.copy(newBalance = balances.pay(token, balanceId, game.winSum), dragonCells = dragons)
    }
}
