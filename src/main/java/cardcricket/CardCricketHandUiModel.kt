/*
 * The two cards of a cricket hand, each with a flag saying whether it changed.
 */
package cardcricket

data class CardCricketHandUiModel(
    val firstCard: String,
    val secondCard: String,
    val firstCardChanged: Boolean,
    val secondCardChanged: Boolean,
)
