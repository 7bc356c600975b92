/*
 * Pairs an action with its result and whether that result is an error.
 */
package org.galtalin.core.viewmodel.udf.delegate.action_manager.model

data class DeferActionResult(
    val action: Any?,
    val result: Any?,
    val isErrorResult: Boolean,
)
