/*
 * Persists the stream-active flag under KEY_STREAM_ACTIVE_STATE, then sets isStreamActive in the
 * state to the same value.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

import kotlinx.coroutines.flow.update

internal suspend fun FeedsComposeScreenViewModel.observeStreamState(isStreamActive: Boolean) {
  savedStateStore.save(isStreamActive, "KEY_STREAM_ACTIVE_STATE")
  stateHolder.b.update { it.copy(isStreamActive = isStreamActive) }
}
