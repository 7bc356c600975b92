/*
 * Adapts an ActionConsumer into a (ShareAppAction) -> Unit function that forwards each action to
 * onAction.
 */
package org.galtalin.share_app.impl.presentation

import action.ActionConsumer
import model.ShareAppAction

internal class OnActionHandler52(
    private val receiver: ActionConsumer<ShareAppAction>,
) : (ShareAppAction) -> Unit {
    override fun invoke(p1: ShareAppAction) {
        receiver.onAction(p1)
    }
}
