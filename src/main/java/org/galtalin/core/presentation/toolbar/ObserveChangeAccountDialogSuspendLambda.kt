/*
 * Passes every combined update of first, second and bonusAccountAllowedFlow to
 * onAccountDialogChanged; collect suspends until the combined flow completes.
 */
package org.galtalin.core.presentation.toolbar

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal suspend fun OnexGamesToolbarViewModel.observeChangeAccountDialog() {
    combine(first, second, bonusAccountAllowedFlow) { firstValue, secondValue, bonusAccountAllowed ->
        onAccountDialogChanged(firstValue, secondValue, bonusAccountAllowed)
    }.collect()
}
