/*
 * Turns a currency id into a string through a suspend invoke, with CurrencyByIdUseCase supplying a
 * currency's id and symbol.
 */
package org.galtalin.rules.impl.domain.scenarios

class GetRulesScenarioImpl(val currenciesUseCase: CurrencyByIdUseCase) {
    suspend operator fun invoke(id: Long): String = getRulesScenarioInvoke(id)
}

class CurrencyModel(val id: Long, val symbol: String)

fun interface CurrencyByIdUseCase {
    suspend operator fun invoke(id: Long): CurrencyModel
}
