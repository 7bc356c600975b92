/*
 * A suspend function object that launches one game's demo from the classic Popular list through
 * the delegate.
 */
package androidx.compose.foundation.text

import org.galtalin.aggregator.api.model.Game
import org.galtalin.aggregator.popular.classic.impl.presentation.delegates.PopularClassicAggregatorDelegate

/** The classic Popular list's demo launch of [game]. */
class ClassicDemoLaunch(
    private val delegate: PopularClassicAggregatorDelegate,
    private val game: Game,
    private val subcategoryId: Int,
    private val gameMetricsUid: String,
    private val flags: Int,
) : suspend () -> Unit {
    /**
     * Passes the game and the subcategory id to the delegate's coroutine context provider, with
     * byGameId set to false.
     */
    override suspend fun invoke() = delegate.coroutineContextProvider.launchDemo(game, subcategoryId, byGameId = false)
}
