/*
 * Hands a failed periodic ping send to the owner's errorHandler, tagged with NoOpErrorCallback(7,
 * 0), instead of letting it propagate.
 */
package org.galtalin.finsecurity.impl.domain

import org.galtalin.feed.linelive.presentation.feeds.child.sports.all.screen.NoOpErrorCallback

internal class PingExecutorImplSendPingError(
    private val receiver: PingExecutorImpl,
): (Throwable) -> Unit {
    public override fun invoke(p0: Throwable): Unit = with(receiver) {
        errorHandler.handleError(p0, NoOpErrorCallback(7, 0))
    }
}
