// Stand-in for the cyber universal games' live-state endpoint (the synthetic games' cards, dice,
// boards and statistics). It answers the seed's games of the universal sports (301-311) and fails for any
// other id; a game's live state is dealt from its id on the first ask and then kept in memory.
package stubs.cyber

import org.galtalin.cyber.game.universal.impl.data.UniversalGameApi
import org.galtalin.cyber.game.universal.impl.data.UniversalGameResponse
import org.galtalin.cyber.game.universal.impl.data.UniversalGameType
import org.galtalin.cyber.game.universal.impl.data.UniversalGameType.*
import stubs.seed.Seed

class UniversalGameBackendStub(private val seed: Seed) : UniversalGameApi {
    val games = mutableMapOf<Long, UniversalGameResponse>()

    override suspend fun gameState(gameId: Long, sportId: Long): UniversalGameResponse {
        val game = seed.game(gameId)?.takeIf { UniversalGameType.of(it.sportId) != null } ?: error("Unknown game $gameId")
        return games.getOrPut(gameId) { start(game) }
    }

    private fun start(game: Seed.Game): UniversalGameResponse {
        val (gameId, sportId) = game.id to game.sportId
        val type = UniversalGameType.of(sportId)
        val card = { player: Int -> (gameId + player * 5) % 13 + 2 }
        val hands = when (type) {
            CYBER_POKER, DURAK -> (0..1).map { player -> (0..1).map { card(player + it).toInt() } }
            DICE, DICE_POKER -> (0..1).map { player -> (0..4).map { ((gameId + player + it) % 6 + 1).toInt() } }
            DARTS_LIVE -> (0..1).map { player -> (0..2).map { ((gameId * 7 + player + it) % 20 + 1).toInt() } }
            CARD_BASKETBALL -> (0..1).map { listOf(card(it).toInt(), 100) }
            CARD_CRICKET -> (0..1).map { listOf(card(it).toInt()) }
            GOLD_RUSH -> listOf(listOf((gameId % 6 + 1).toInt(), 0))
            else -> emptyList()
        }
        val statistics = when (type) {
            SYNTHETIC_TENNIS -> listOf("Aces" to listOf(3, 5), "Double faults" to listOf(1, 2))
            FATAL_FURY -> listOf("Health" to listOf(100, 100))
            else -> emptyList()
        }
        val field = when (type) {
            TIC_TAC_TOE -> listOf(1, 2, 0, 0, 1, 2, 0, 0, 1)
            GOLD_RUSH -> List(21) { if (it % 5 == 4) 1 else 0 }
            else -> emptyList()
        }
        return UniversalGameResponse(gameId, sportId, listOf(game.team1.name, game.team2.name), listOf(0, 0), hands, statistics = statistics, field = field)
    }
}
