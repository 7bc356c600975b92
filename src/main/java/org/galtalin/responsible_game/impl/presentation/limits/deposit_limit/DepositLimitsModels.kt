/*
 * Error callback, error wrapper and router event marker used by DepositLimitsFragment.
 */
package org.galtalin.responsible_game.impl.presentation.limits.deposit_limit

fun interface ErrorCallback {
    fun onError(error: Any)
}

data class DepositLimitsErrorMessage(val message: String)

object LimitAppliedEvent
