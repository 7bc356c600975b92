/*
 * Starts the repeating ping by running sendPingBlock through launchSafely on the io dispatcher,
 * with 30 as both initialDelay and period, a tenth of getLimits's 300.
 */
package org.galtalin.limits_ne.impl.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.galtalin.onexcore.data.errors.UserAuthException
import org.galtalin.ui_core.utils.launchSafely

/**
 * Any error handed to onError is rethrown, and the returned Job becomes pingJob in ensurePingJob.
 */
internal fun CheckTimeLimitsScenarioNeImpl.sendPing(scope: CoroutineScope): Job =
    scope.launchSafely(
        key = "CheckTimeLimitsScenarioNeImpl_sendPing",
        initialDelay = 30L,
        period = 30L,
        dispatcher = dispatchers.io,
        exceptionType = listOf(UserAuthException::class.java),
        onError = { error: Throwable -> throw error },
        block = { sendPingBlock() },
    )
