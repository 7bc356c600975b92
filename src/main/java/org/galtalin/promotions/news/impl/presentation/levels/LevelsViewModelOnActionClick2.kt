/*
 * Sends an OpenLevelEvent carrying the current level's id, and does nothing while no level is
 * loaded.
 */
package org.galtalin.promotions.news.impl.presentation.levels

import levelsui.OpenLevelEvent

internal fun LevelsViewModel.onActionClick() {
    currentState.level?.let {
        sendAction(
            OpenLevelEvent(
                levelId = it.id,
            )
        )
    }
}
