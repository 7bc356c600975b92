/*
 * A navigation screen for a game opened from outside the casino lists. Its fragment comes from a
 * PreloadGameScreen built from the id, product, category and flags.
 */
package gamescreen

import navigation.Screen
import org.galtalin.aggregator.game.impl.gameslist.presentation.PreloadGameScreen

/** A game opened from outside the casino's lists; without [authRequired] it opens in demo. */
data class GameActionPayload(
    val id: Long,
    val name: String,
    val providerId: Long,
    val needTransfer: Boolean,
    val productId: Long,
    val noLoyalty: Boolean,
    val isFavorite: Boolean,
    val categoryId: Int,
    val hasDemo: Boolean,
    val fromSearch: Boolean,
    val isDemoAuthorized: Boolean,
    val logoUrl: String,
) : Screen {
    /**
     * This flag is mutable and not part of equals. Set it before createFragment, because demo is
     * passed as its negation.
     */
    var authRequired = false

    override fun createFragment() = PreloadGameScreen(
        id, productId, categoryId = categoryId, fromAggregator = false, demo = !authRequired, isFavorite = isFavorite, isDemoAuthorized = isDemoAuthorized,
    ).createFragment()
}
