package org.galtalin.verification.status.impl.domain.scenario

/** Whether the user's verification status blocks deposits. */
class BlockPayInScenario(private val isBlocked: suspend () -> Boolean) {
    suspend operator fun invoke(): Boolean = isBlocked()
}

/** Whether the user's verification status blocks withdrawals. */
class BlockPayOutScenario(private val isBlocked: suspend () -> Boolean) {
    suspend operator fun invoke(): Boolean = isBlocked()
}
