/*
 * Persists the connection flag under KEY_DISABLED_TOOLBAR_ENABLE_STATE first, then copies it into
 * the state's isConnected field.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

import kotlinx.coroutines.flow.update

internal suspend fun FeedsComposeScreenViewModel.observeConnection(isConnected: Boolean) {
  savedStateStore.save(isConnected, "KEY_DISABLED_TOOLBAR_ENABLE_STATE")
  stateHolder.b.update { it.copy(isConnected = isConnected) }
}
