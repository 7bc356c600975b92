/*
 * Gets currencies from the mapping use case, copies each loaded item into a Currency, saves the
 * list only on success, then marks the command completed.
 */
package org.galtalin.app_start.impl.presentation.command.countries_dictionary

import currency.Currency
import models.CurrenciesLoadError
import models.CurrenciesLoaded
import org.galtalin.app_start.impl.presentation.command.CommandState
import results.CurrenciesFailure
import results.CurrenciesSuccess

internal suspend fun CurrenciesCommand.executeCurrencies() {
    val showAllCurrencies = showAllCurrenciesUseCase()
    val currenciesResult = when (val result = mappingUseCase(showAllCurrencies)) {
        is CurrenciesLoaded -> {
            // Each loaded entry is copied field by field into a new Currency, so an empty list
            // gives a CurrenciesSuccess with no items, which is still saved.
            val presetCurrencies = result.currencies.map {
                Currency(
                    id = it.id,
                    show = it.show,
                    accountSort = it.accountSort,
                    title = it.title,
                    description = it.description,
                    tag = it.tag,
                    fiat = it.fiat,
                    ext = it.ext,
                    shortTitle = it.shortTitle,
                    altTitle = it.altTitle,
                    symbolNum = it.symbolNum,
                    symbolTxt = it.symbolTxt,
                    symbolHtml = it.symbolHtml,
                    symbolJson = it.symbolJson,
                    betSum = it.betSum,
                    defaultBetSum = it.defaultBetSum,
                )
            }
            CurrenciesSuccess(presetCurrencies)
        }
        is CurrenciesLoadError -> CurrenciesFailure
    }
    // On CurrenciesFailure nothing is saved, but the state below is still set to COMPLETED, so
    // completion does not depend on the load result.
    if (currenciesResult is CurrenciesSuccess) {
        saveCurrenciesUseCase(currenciesResult.currencies)
    }
    commandState.setState(CommandState.COMPLETED)
}
