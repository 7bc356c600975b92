/*
 * Suspends while collecting connection updates, handing each to observeConnectionCollector.
 */
package org.galtalin.sportgame.lite.impl.presentation

internal suspend fun GameLiteViewModel.observeConnection() {
    connectionObserver.observeConnection().collect { observeConnectionCollector(it) }
}
