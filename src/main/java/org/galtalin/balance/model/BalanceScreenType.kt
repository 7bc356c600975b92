/*
 * Enumerates five balance screen types, from AGGREGATOR through MULTI.
 */
package org.galtalin.balance.model

enum class BalanceScreenType {
    AGGREGATOR,
    GAMES,
    HISTORY,
    MAIN_MENU,
    MULTI,
}
