/*
 * Starts sendPing only when limitD and pingEnabled are both set, checkAccess passes and no pingJob
 * is active, with a null pingJob counting as inactive.
 */
package org.galtalin.limits_ne.impl.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext

internal suspend fun CheckTimeLimitsScenarioNeImpl.ensurePingJob() {
    if (limitsState.limitD && limitsState.pingEnabled && checkAccess()) {
        if (pingJob?.isActive != true) {
            pingJob = sendPing(CoroutineScope(currentCoroutineContext()))
        }
    }
}
