/*
 * Result of loading currencies: the list on success, or an error.
 */
package models

sealed interface CurrenciesLoadResult

data class CurrenciesLoaded(val currencies: List<CurrencyModel>) : CurrenciesLoadResult

data object CurrenciesLoadError : CurrenciesLoadResult
