/*
 * Base for start-up steps. Each subclass runs its work in execute, using the scope the caller
 * supplies, and the caller reads commandState once the step is done.
 */
package org.galtalin.app_start.impl.presentation.command

import kotlinx.coroutines.CoroutineScope
import org.galtalin.analytics.domain.trackers.AnalyticsTracker

/** One step of the start-up pipeline. */
abstract class BaseCommand {
    lateinit var analyticsTracker: AnalyticsTracker

    val commandState = CommandStateHolder()

    abstract suspend fun execute(coroutineScope: CoroutineScope)

    fun handleError(throwable: Throwable, coroutineScope: CoroutineScope) {
        handleThrowable(throwable, coroutineScope)
    }
}
