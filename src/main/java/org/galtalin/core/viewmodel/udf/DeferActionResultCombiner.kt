/*
 * Wraps an action, its result and an error flag into one DeferActionResult, passing each value
 * through unchanged.
 */
package org.galtalin.core.viewmodel.udf

import org.galtalin.core.viewmodel.udf.delegate.action_manager.model.DeferActionResult

private suspend fun DeferActionResultCombiner(
    action: Any?,
    result: Any?,
    isErrorResult: Boolean
): DeferActionResult = DeferActionResult(
    action = action,
    result = result,
    isErrorResult = isErrorResult
)
