/*
 * Runs the suspending block directly, without using the receiver scope.
 */
package org.galtalin.core.viewmodel.udf

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.withScopeBlock(block: suspend () -> Unit) {
    block.invoke()
}
