/*
 * States of market loading: loading, failed with its error, empty, or loaded with the market
 * names.
 */
package markets

sealed interface MarketsEvent

data object MarketsLoading : MarketsEvent

data class MarketsError(val error: Throwable) : MarketsEvent

data object MarketsEmpty : MarketsEvent

data class MarketsLoaded(val markets: List<String>) : MarketsEvent
