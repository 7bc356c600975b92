/*
 * Starts the repeating limits load by running getLimitsBlock through launchSafely on the io
 * dispatcher, with 300 passed as both initialDelay and period.
 */
package org.galtalin.limits_ne.impl.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.galtalin.onexcore.data.errors.UserAuthException
import org.galtalin.ui_core.utils.launchSafely

/**
 * Any error handed to onError is rethrown rather than swallowed, and the returned Job is what
 * ensureLimitsJob stores in limitsJob.
 */
internal fun CheckTimeLimitsScenarioNeImpl.getLimits(scope: CoroutineScope): Job =
    scope.launchSafely(
        key = "CheckTimeLimitsScenarioNeImpl_getLimits",
        initialDelay = 300L,
        period = 300L,
        dispatcher = dispatchers.io,
        exceptionType = listOf(UserAuthException::class.java),
        onError = { error: Throwable -> throw error },
        block = { getLimitsBlock() },
    )
