package org.galtalin.finsecurity.impl.domain

import org.galtalin.feed.linelive.presentation.feeds.child.sports.all.screen.NoOpErrorCallback

/**
 * Forwards any failure to the owner's errorHandler with NoOpErrorCallback(7, 0).
 */
internal class PingExecutorImplHandleError(
    private val receiver: PingExecutorImpl,
): (Throwable) -> Unit {
    public override fun invoke(p0: Throwable): Unit = with(receiver) {
        errorHandler.handleError(p0, NoOpErrorCallback(7, 0))
    }
}
