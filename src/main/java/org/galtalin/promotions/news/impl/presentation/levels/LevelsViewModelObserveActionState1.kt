/*
 * Copies the given action-loading flag into the held state, leaving other fields unchanged.
 */
package org.galtalin.promotions.news.impl.presentation.levels

import kotlinx.coroutines.flow.update

internal suspend fun LevelsViewModel.onActionState(isActionLoading: Boolean) {
    stateHolder.b.update {
        it.copy(
            isActionLoading = isActionLoading
        )
    }
}
