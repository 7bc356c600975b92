/*
 * Catch-style handler for Boolean flows that prints the stack trace and emits nothing.
 */
package org.galtalin.feed.popular.presentation.top_games.topgames

import kotlinx.coroutines.flow.FlowCollector

internal val printConnectionError: suspend FlowCollector<Boolean>.(Throwable) -> Unit = { throwable ->
    throwable.printStackTrace()
}
