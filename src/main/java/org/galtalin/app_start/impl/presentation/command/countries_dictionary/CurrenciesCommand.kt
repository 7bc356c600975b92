/*
 * Start-up step that holds three currency functions: a Boolean-returning call, a mapping from a
 * Boolean to a CurrenciesLoadResult, and a saver for a currency list. executeCurrencies runs the
 * step without the given scope.
 */
package org.galtalin.app_start.impl.presentation.command.countries_dictionary

import currency.Currency
import kotlinx.coroutines.CoroutineScope
import models.CurrenciesLoadResult
import org.galtalin.app_start.impl.presentation.command.BaseCommand

class CurrenciesCommand(
    val showAllCurrenciesUseCase: suspend () -> Boolean,
    val mappingUseCase: suspend (Boolean) -> CurrenciesLoadResult,
    val saveCurrenciesUseCase: suspend (List<Currency>) -> Unit,
) : BaseCommand() {
    override suspend fun execute(coroutineScope: CoroutineScope) = executeCurrencies()
}
