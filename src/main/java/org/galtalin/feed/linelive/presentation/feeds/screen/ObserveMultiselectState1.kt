/*
 * Saves whether multiselect is active under KEY_MULTISELECT_ACTIVE_STATE, then mirrors the same
 * value into isMultiselectActive in the state.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

import kotlinx.coroutines.flow.update

internal suspend fun FeedsComposeScreenViewModel.observeMultiselectState(multiselectState: Boolean) {
  savedStateStore.save(multiselectState, "KEY_MULTISELECT_ACTIVE_STATE")
  stateHolder.b.update { it.copy(isMultiselectActive = multiselectState) }
}
