/*
 * Describes a balance entry with its id, title, amount and currency symbol.
 */
package games

data class GameBalanceItem(val id: Long, val title: String, val money: Double, val currencySymbol: String)
