package org.galtalin.cyber.game.universal.impl.data

/** The live state of a cyber universal (synthetic) game. */
interface UniversalGameApi {
    suspend fun gameState(gameId: Long, sportId: Long): UniversalGameResponse
}

/**
 * [hands] holds each opponent's cards or dice (card basketball: value and shot progress in per cent;
 * gold rush: the cube and the extra cube); [field] the board: tic-tac-toe marks (0 empty, 1 X, 2 O)
 * or gold-rush cells (0 plain, 1 gold, 2 double gold).
 */
data class UniversalGameResponse(
    val gameId: Long,
    val sportId: Long,
    val opponents: List<String>,
    val score: List<Int>,
    val hands: List<List<Int>> = emptyList(),
    val status: UniversalGameStatus = UniversalGameStatus.LIVE,
    val lastRound: Boolean = false,
    val statistics: List<Pair<String, List<Int>>> = emptyList(),
    val field: List<Int> = emptyList(),
)

enum class UniversalGameStatus { LIVE, PAUSE, FINISHED }

/** The universal game disciplines, by their sport id. */
enum class UniversalGameType(val sportId: Long) {
    CYBER_POKER(301),
    DARTS_LIVE(302),
    DICE(303),
    DICE_POKER(304),
    DURAK(305),
    FATAL_FURY(306),
    SYNTHETIC_TENNIS(307),
    TIC_TAC_TOE(308),
    CARD_BASKETBALL(309),
    CARD_CRICKET(310),
    GOLD_RUSH(311);

    companion object {
        fun of(sportId: Long) = entries.firstOrNull { it.sportId == sportId }
    }
}
