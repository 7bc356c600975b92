/*
 * Passes the id to currenciesUseCase and returns the symbol of its result.
 */
package org.galtalin.rules.impl.domain.scenarios

internal suspend fun GetRulesScenarioImpl.getRulesScenarioInvoke(
    id: Long,
) = currenciesUseCase(id).symbol
