/*
 * Wraps a MarketGroupEvent handler as a function object, so invoking it passes each event
 * unchanged to the handler.
 */
package org.galtalin.uikit_sport.compose.sport_event_card.blocks.bottom.markets.group

import marketmodel.MarketGroupEvent

internal class MarketContentWithHeaderCallback(
    private val handler: (MarketGroupEvent) -> Unit
) : (MarketGroupEvent) -> Unit {
    override fun invoke(event: MarketGroupEvent) = handler(event)
}
