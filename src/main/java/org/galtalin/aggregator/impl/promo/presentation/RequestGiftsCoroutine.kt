/*
 * Fetches the gifts for one balance and holds the outcome back until at least one second has
 * passed since the start, on success and on failure alike. It writes the counts and currency
 * symbol into the shared promo state flow, then picks a gifts summary and writes it in a second
 * update.
 */
package org.galtalin.aggregator.impl.promo.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import promostate.AggregatorPromoState
import promostate.BalanceGiftsState
import promostate.CountGiftsState
import promostate.GiftsState
import promostate.NoGiftsState

internal class RequestGiftsCoroutine(
	private val viewModel: AggregatorPromoViewModel,
	private val balanceId: Long,
): suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		// The request lasts at least one second, also when it fails
		val startTime = System.currentTimeMillis()
		val gifts = try {
			viewModel.getGiftsUseCase.invoke(balanceId)
		} catch (e: Throwable) {
			val elapsed = System.currentTimeMillis() - startTime
			if (elapsed < 1000L) {
				delay(1000L - elapsed)
			}
			throw e
		}
		val elapsed = System.currentTimeMillis() - startTime
		if (elapsed < 1000L) {
			delay(1000L - elapsed)
		}
		val bonusesCount = gifts.bonuses.size
		val freeSpinsCount = gifts.freeSpins.size
		val bonusBalance = gifts.bonusBalance
		// An empty currency code skips the lookup and leaves the symbol empty.
		val currencySymbol = if (bonusBalance.currencyCode.length <= 0) {
			""
		} else {
			viewModel.getCurrencySymbolUseCase.invoke(bonusBalance.currencyCode)
		}
		(viewModel.stateHolder.b as MutableStateFlow<AggregatorPromoState>).update { state ->
			state.copy(
				currencySymbol = currencySymbol,
				bonusesCount = bonusesCount,
				freeSpinsCount = freeSpinsCount,
			)
		}
		val giftsCount = bonusesCount + freeSpinsCount
		// A balance with a non-zero id and amount 12.5 wins over any counts; with no such balance,
		// 2 bonuses plus 1 free spin give CountGiftsState(3).
		val giftsState: GiftsState = if (bonusBalance.id != 0L && bonusBalance.amount > 0.0) {
			BalanceGiftsState(bonusBalance.amount, currencySymbol)
		} else if (giftsCount > 0) {
			CountGiftsState(giftsCount)
		} else {
			NoGiftsState
		}
		(viewModel.stateHolder.b as MutableStateFlow<AggregatorPromoState>).update { state ->
			state.copy(giftsState = giftsState)
		}
	}
}
