/*
 * Calls the action once, with no retry, and lets any exception propagate.
 */
package org.galtalin.ui_core.utils

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.launchJobWithRetryWhenAnyErrorOnUi(
    actionOnUi: () -> Unit
    ) {
    actionOnUi()
}
