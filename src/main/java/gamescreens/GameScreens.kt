/*
 * Two navigation screens that both open AggregatorGameFragment: one uses a balance and a brand,
 * the other is for bonus games with a launch URL.
 */
package gamescreens

import navigation.Screen
import org.galtalin.aggregator.game.impl.gameslist.presentation.AggregatorGameFragment

data class AggregatorGameScreen(
    val balanceId: Long,
    val currency: String,
    val name: String,
    val isGameLoading: Boolean,
    val token: String,
    val sessionId: String,
    val gameId: Long,
    val brandId: Long,
    val needTransfer: Boolean,
) : Screen {
    /**
     * Only gameId, balanceId and brandId reach the fragment, and the launch URL argument is null.
     */
    override fun createFragment() = AggregatorGameFragment.create(gameId, balanceId, brandId, null)
}

/** A game played on the bonus account only. */
data class BonusGameScreen(
    val gameId: Long,
    val providerId: Long,
    val launchUrl: String,
    val token: String,
    val sessionId: String,
    val bonusOnly: Boolean,
) : Screen {
    /**
     * Passes 0 as the balance id and puts providerId where the other screen passes brandId,
     * followed by the launch URL.
     */
    override fun createFragment() = AggregatorGameFragment.create(gameId, 0, providerId, launchUrl)
}
