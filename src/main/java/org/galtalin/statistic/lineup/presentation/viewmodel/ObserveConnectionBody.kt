/*
 * Reloads statistics without shimmer when the connection returns while loading or in error.
 */
package org.galtalin.statistic.lineup.presentation.viewmodel

internal suspend fun LineUpNewViewModel.observeConnectionBody(connection: Boolean) {
    if (connection && (currentState().isLoading || currentState().isError)) {
        loadStatistic(false)
    }
}
