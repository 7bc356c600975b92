/*
 * Forwards a single action to the receiving handler's handle method.
 */
package org.galtalin.core.viewmodel.udf

import actions.ActionHandler

suspend fun ActionHandler.delegateActionInScope(action: Any?) {
    handle(action)
}
