/*
 * Wraps a demo launch as a function with no arguments.
 */
package demogame

import org.galtalin.aggregator.api.model.Game
import org.galtalin.aggregator.popular.dashboard.impl.presentation.delegates.PopularAggregatorDelegate

/** Opens [game] in demo mode. */
class DemoGameAction(
    private val delegate: PopularAggregatorDelegate,
    private val game: Game,
    private val subcategoryId: Int,
    private val needCheckGame: Boolean,
    private val gameMetricsUid: String,
) : () -> Unit {
    /**
     * Calling it launches the demo through the delegate's context providers with the game,
     * subcategory and check flag.
     */
    override fun invoke() = delegate.contextProviders.launchDemo(game, subcategoryId, needCheckGame)
}
