package loading

import popularstate.ErrorState
import popularstate.PopularViewState

/** A section that failed loads again on a refresh; loaded content stays until new content comes. */
fun PopularViewState<*>.shouldReload(): Boolean = this is ErrorState
