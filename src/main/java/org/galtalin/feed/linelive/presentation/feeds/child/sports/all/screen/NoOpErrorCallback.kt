package org.galtalin.feed.linelive.presentation.feeds.child.sports.all.screen

/** The default follow-up of a handled error ([tag]: the caller's case): nothing more is done. */
class NoOpErrorCallback(val tag: Int, val flags: Int) : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) = Unit
}
