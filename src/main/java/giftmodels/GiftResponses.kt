package giftmodels

/** A casino bonus as the promo service sends it. */
data class BonusResponse(val id: Long, val title: String, val amount: Double, val currencyId: Long, val active: Boolean = false)

/** Free spins on one game as the promo service sends them, open until [endsAt] (epoch millis, 0 for no end). */
data class FreeSpinResponse(val id: Long, val title: String, val subtitle: String, val count: Int, val gameId: Long, val active: Boolean = true, val endsAt: Long = 0)
