package org.galtalin.statistic.statistic_core.presentation.viewmodel

import kotlin.jvm.internal.Ref

/**
 * firstConnectionCheck is a shared BooleanRef, so every invocation reads the same mutable flag.
 */
class BaseTwoTeamStatisticViewModelSubscribeToConnectionChange2 (
    private val viewModel: BaseTwoTeamStatisticViewModel,
    private val firstConnectionCheck: Ref.BooleanRef
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(p1: Boolean) {
        val isConnected = p1
        // The first-check flag is read only for disconnected values.
        if (isConnected) {
            throw NullPointerException()
        }
        val isFirstCheck = firstConnectionCheck.element
        throw NullPointerException()
    }
}
