/*
 * Writes the new ScreenState into the state first and only then persists it under KEY_SCREEN_STATE
 * in savedStateStore.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

import kotlinx.coroutines.flow.update
import org.galtalin.feed.linelive.presentation.models.ScreenState

internal suspend fun FeedsComposeScreenViewModel.observeScreenStateStream(screenState: ScreenState) {
  stateHolder.b.update { it.copy(screenState = screenState) }
  savedStateStore.save(screenState, "KEY_SCREEN_STATE")
}
