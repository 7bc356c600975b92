package marketmodel

/** A user action on a group of markets of a sport event card. */
interface MarketGroupEvent

/** A user action on one market of a sport event card. */
interface MarketEvent

/** A tap, or with [longTap] a long tap, on the card's market [index]. */
data class MarketClick(val index: Int, val longTap: Boolean = false) : MarketEvent

/** A tap on the markets header or on the folded markets: the group folds or unfolds. */
data object MarketGroupToggle : MarketGroupEvent
