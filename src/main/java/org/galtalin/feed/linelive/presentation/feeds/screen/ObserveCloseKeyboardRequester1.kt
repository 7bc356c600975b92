/*
 * Sets closeKeyboard to false in the screen state via updateState.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

internal suspend fun FeedsComposeScreenViewModel.observeCloseKeyboardRequester() {
  updateState { it.copy(closeKeyboard = false) }
}
