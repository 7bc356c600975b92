/*
 * Passes each vararg action to handle sequentially, in argument order.
 */
package org.galtalin.core.viewmodel.udf

import actions.ActionHandler

suspend fun ActionHandler.delegateActionsInScope(vararg actions: Any?) {
    actions.forEach { action ->
        handle(action)
    }
}
