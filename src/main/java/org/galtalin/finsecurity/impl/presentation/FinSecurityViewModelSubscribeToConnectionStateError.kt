/*
 * Passes errors from the connection-state subscription to the owner's errorHandler, tagged with
 * NoOpErrorCallback(8, 0).
 */
package org.galtalin.finsecurity.impl.presentation

import org.galtalin.feed.linelive.presentation.feeds.child.sports.all.screen.NoOpErrorCallback

internal class FinSecurityViewModelSubscribeToConnectionStateError(
    private val owner_: FinSecurityViewModel,
) : suspend (Throwable) -> Unit {
    public override suspend fun invoke(p0: Throwable): Unit = with(owner_) {
        errorHandler.handleError(p0, NoOpErrorCallback(8, 0))
    }
}
