/*
 * Loads the cashback amount and stores it twice: formatted with the USDT label in _cashbackValue
 * and raw in cashbackValueDouble.
 */
package org.galtalin.coinplay_sport_cashback_impl.presentation

import cashbackmodel.CashbackAmount
import formatting.BetAmountFormatter
import kotlinx.coroutines.flow.updateAndGet
import org.galtalin.coinplay_sport_cashback_impl.data.repository.CoinplaySportCashbackRepository
import org.galtalin.onexcore.utils.ValueType

public suspend fun CoinplaySportCashbackViewModel.updateCashback() {
    val model: CashbackAmount = (cashbackAccess.repository as CoinplaySportCashbackRepository).getCashback()
    // The lambda ignores the previous value and replaces it outright; the returned value is
    // discarded.
    _cashbackValue.updateAndGet {
        BetAmountFormatter.format(
            model.amount,
            "USDT",
            ValueType.AMOUNT_EXTENDED
        )
    }
    cashbackValueDouble = model.amount
}
