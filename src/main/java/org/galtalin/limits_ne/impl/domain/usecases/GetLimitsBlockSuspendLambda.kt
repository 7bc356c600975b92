/*
 * Loads limits through limitsLoader with limitsState's four limit values, but only for an
 * authorized session.
 */
package org.galtalin.limits_ne.impl.domain.usecases

internal suspend fun CheckTimeLimitsScenarioNeImpl.getLimitsBlock() {
    if (session.isAuthorized()) {
        limitsLoader.loadLimits(true, limitsState.limitA, limitsState.limitB, limitsState.limitC, limitsState.limitD)
    }
}
