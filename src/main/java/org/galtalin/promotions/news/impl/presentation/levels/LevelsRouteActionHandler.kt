/*
 * Function object that forwards every LevelAction, unchanged, to the given StatisticComponent's
 * onAction.
 */
package org.galtalin.promotions.news.impl.presentation.levels

import levelaction.LevelAction
import statistic.StatisticComponent

internal class LevelsRouteActionHandler(
    private val receiver: StatisticComponent
) : (
    LevelAction
) -> Unit by { event ->
    receiver.onAction(event)
}
