/*
 * Starts getLimits unless limitsJob is active, and a null limitsJob counts as inactive; the scope
 * reuses the caller's context, so the new Job is a child of the calling coroutine.
 */
package org.galtalin.limits_ne.impl.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext

internal suspend fun CheckTimeLimitsScenarioNeImpl.ensureLimitsJob() {
    if (limitsJob?.isActive != true) {
        limitsJob = getLimits(CoroutineScope(currentCoroutineContext()))
    }
}
