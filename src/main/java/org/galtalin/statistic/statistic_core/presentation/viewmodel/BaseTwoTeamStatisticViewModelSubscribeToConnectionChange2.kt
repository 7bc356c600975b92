/*
 * Handles each connectivity value: going online clears the error and refreshes the header, and
 * going offline shows the error unless it is the first value seen. The shared BooleanRef records
 * whether a value has been seen yet.
 */
package org.galtalin.statistic.statistic_core.presentation.viewmodel

import kotlin.jvm.internal.Ref

class BaseTwoTeamStatisticViewModelSubscribeToConnectionChange2 (
    private val viewModel: BaseTwoTeamStatisticViewModel,
    private val firstConnectionCheck: Ref.BooleanRef
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(p1: Boolean) {
        val isConnected = p1
        if (isConnected) {
            firstConnectionCheck.element = false
            viewModel.updateState(BaseTwoTeamStatisticViewModel.STATE_ID) { it.copy(connectionError = false) }
            viewModel.refreshHeader()
            return
        }
        val isFirstCheck = firstConnectionCheck.element
        // Cleared before the branch, so only the first emission can take the refresh path.
        firstConnectionCheck.element = false
        // The first check only tells the starting state; a later loss shows the error.
        if (!isFirstCheck) {
            viewModel.updateState(BaseTwoTeamStatisticViewModel.STATE_ID) { it.copy(connectionError = true) }
        } else {
            viewModel.refreshHeader()
        }
    }
}
