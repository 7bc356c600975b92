/*
 * Suspending error handler that only prints the throwable's stack trace.
 */
package org.galtalin.feed.popular.presentation.top_games.topgames

internal val printStackTraceHandler: suspend (Throwable) -> Unit = { throwable ->
    throwable.printStackTrace()
}
