/*
 * Suspending functional interface that handles one LevelActionEvent side effect per call.
 */
package org.galtalin.promotions.news.impl.presentation.levels

import levelaction.LevelActionEvent

fun interface LevelsRouteSideEffectAdapter {
    suspend operator fun invoke(sideEffect: LevelActionEvent)
}
