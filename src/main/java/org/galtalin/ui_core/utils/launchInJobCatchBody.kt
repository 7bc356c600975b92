/*
 * Hands the caught error straight to catchBlock; the FlowCollector receiver goes unused.
 */
package org.galtalin.ui_core.utils

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.launchInJobCatchBody(
    error: Throwable,
    catchBlock: suspend (Throwable) -> Unit
) = catchBlock.invoke(error)
