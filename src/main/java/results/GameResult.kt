/*
 * Holds one round's outcome: whether play continues, message, image, win flag and winnings.
 */
package results

data class GameResult(
    val continueGame: Boolean,
    val message: String,
    val imageUrl: String,
    val imageHash: String,
    val numberOfCoeff: Int,
    val isWin: Boolean,
    val isSaveBalance: Boolean,
    val winSum: Double,
)
