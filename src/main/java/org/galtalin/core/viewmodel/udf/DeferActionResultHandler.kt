/*
 * Throws NullPointerException when both the action and the result of the given DeferActionResult
 * are non-null.
 */
package org.galtalin.core.viewmodel.udf

import org.galtalin.core.viewmodel.udf.delegate.action_manager.model.DeferActionResult

private suspend fun DeferActionResultHandler(result: DeferActionResult) {
    val actionResult = result.result
    if (actionResult != null && result.action != null) {
        throw NullPointerException()
    }
}
