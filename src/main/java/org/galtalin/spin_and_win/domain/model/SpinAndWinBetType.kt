/*
 * Spin-and-win domain models: the sectors a player can bet on with their payout multipliers, the
 * win or lose outcome, and the result of one play.
 */
package org.galtalin.spin_and_win.domain.model

enum class SpinAndWinBetType(val coefficient: Double) {
    /**
     * Must stay the first entry, because the game screen drops the first entry when it builds its
     * sector buttons.
     */
    EMPTY(0.0),
    X2(2.0),
    X4(4.0),
    X5(5.0),
    X7(7.0),
    X10(10.0),
    X20(20.0),
    ;

    fun isEmpty(): Boolean = this == EMPTY
}

enum class SpinAndWinGameStateEnum {
    WIN,
    LOSE,
}

data class SpinAndWinResult(
    val winSum: Double,
    val coefficient: Double,
    val accountId: Long,
    val gameState: SpinAndWinGameStateEnum,
    val winBetTypes: List<SpinAndWinBetType>,
    val newBalance: Double,
)
