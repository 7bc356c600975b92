/*
 * Wraps a single cashback amount as a Double value.
 */
package cashbackmodel

data class CashbackAmount(val amount: Double)
