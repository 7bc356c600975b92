/*
 * Wraps a MarketEvent handler as a function object, so invoking it passes each event unchanged to
 * the handler.
 */
package org.galtalin.uikit_sport.compose.sport_event_card.blocks.bottom.markets.group

import marketmodel.MarketEvent

internal class MarketContentWithoutHeaderCallback(
    private val handler: (MarketEvent) -> Unit
) : (MarketEvent) -> Unit {
    override fun invoke(event: MarketEvent) = handler(event)
}
