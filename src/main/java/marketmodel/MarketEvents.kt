package marketmodel

/** A user action on a group of markets of a sport event card. */
interface MarketGroupEvent

/** A user action on one market of a sport event card. */
interface MarketEvent
