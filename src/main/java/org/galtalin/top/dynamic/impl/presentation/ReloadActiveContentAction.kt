/*
 * When invoked, clears the view model's active content, sends a ConnectionErrorEvent, and then
 * reloads content, in that order.
 */
package org.galtalin.top.dynamic.impl.presentation

internal class ReloadActiveContentAction(
    private val receiver: DynamicTopViewModel
) : Function0<Unit> {
    override fun invoke() {
        receiver.clearActiveContent()
        receiver.events.send(ConnectionErrorEvent(6))
        receiver.reloadContent()
    }
}
