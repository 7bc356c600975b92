/*
 * Forwards the DynamicTopViewModel event to the given statistic component's onEvent handler.
 */
package org.galtalin.toto_jackpot.impl.presentation.compose.jackpot

import statistic.StatisticComponent
import dynamictop.DynamicTopViewModel

internal suspend fun sendDynamicTopEvent(
    viewModel: StatisticComponent,
) {
    viewModel.onEvent(DynamicTopViewModel)
}
