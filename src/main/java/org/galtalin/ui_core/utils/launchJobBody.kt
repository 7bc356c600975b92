/*
 * Runs tryBlock with scope, then calls finallyBlock whether tryBlock returns, throws or is
 * cancelled.
 */
package org.galtalin.ui_core.utils

import kotlinx.coroutines.CoroutineScope

internal suspend fun launchJobBody(
    tryBlock: suspend (CoroutineScope) -> Unit,
    finallyBlock: (() -> Unit)?,
    scope: CoroutineScope
) {
    try {
        tryBlock.invoke(scope)
    } finally {
        finallyBlock?.invoke()
    }
}
