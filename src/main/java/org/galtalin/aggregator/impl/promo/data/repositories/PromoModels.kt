/*
 * Plain data for one bonus and for one free-spin placement, the latter tied to a game and an
 * active flag.
 */
package org.galtalin.aggregator.impl.promo.data.repositories

data class Bonus(val id: Long, val title: String, val amount: Double, val currencyId: Long)

data class FreeSpinPlacement(val id: Long, val title: String, val count: Int, val gameId: Long, val active: Boolean)
