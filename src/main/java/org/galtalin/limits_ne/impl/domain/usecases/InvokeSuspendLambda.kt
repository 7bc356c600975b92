/*
 * Launches the limits check in scope, waits 5 ms, then launches the ping check and returns only
 * that second Job.
 */
package org.galtalin.limits_ne.impl.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend operator fun CheckTimeLimitsScenarioNeImpl.invoke(scope: CoroutineScope): Job {
    scope.launch {
        ensureLimitsJob()
    }
    delay(5)
    return scope.launch {
        ensurePingJob()
    }
}
