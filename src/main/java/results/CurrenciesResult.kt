/*
 * Holds the loaded currencies as a list, or a failure that carries nothing.
 */
package results

import currency.Currency

sealed interface CurrenciesResult

data class CurrenciesSuccess(val currencies: List<Currency>) : CurrenciesResult

data object CurrenciesFailure : CurrenciesResult
