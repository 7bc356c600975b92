package org.galtalin.balance.domain.usecase.currencies

import org.galtalin.balance.data.datasources.CurrencyLocalDataSource

/** The symbol of the stored currency with the given code (its short title), else the code itself. */
class GetCurrencySymbolUseCaseImpl(private val dataSource: CurrencyLocalDataSource) {
    operator fun invoke(currencyCode: String): String =
        dataSource.all().firstOrNull { it.shortTitle == currencyCode }?.symbolTxt ?: currencyCode
}
