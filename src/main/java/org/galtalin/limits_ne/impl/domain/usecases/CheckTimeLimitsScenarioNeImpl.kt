/*
 * Holds what a time-limit check uses: the session, a loader for four limit flags, the current
 * flags and ping switch, dispatchers, a ping use case, and slots for its two jobs.
 */
package org.galtalin.limits_ne.impl.domain.usecases

import dispatchers.CoroutineDispatchers
import kotlinx.coroutines.Job
import org.galtalin.limits_ne.impl.data.repositories.LimitsRepository

class CheckTimeLimitsScenarioNeImpl(
    val session: Session,
    val limitsLoader: LimitsLoader,
    val limitsState: LimitsState,
    val dispatchers: CoroutineDispatchers,
    val sendPingUseCase: SendPingUseCase,
    private val access: () -> Boolean,
) {
    fun interface Session {
        fun isAuthorized(): Boolean
    }

    fun interface LimitsLoader {
        suspend fun loadLimits(force: Boolean, limitA: Boolean, limitB: Boolean, limitC: Boolean, limitD: Boolean)
    }

    data class LimitsState(val limitA: Boolean, val limitB: Boolean, val limitC: Boolean, val limitD: Boolean, val pingEnabled: Boolean)

    class SendPingUseCase(val repository: LimitsRepository)

    /**
     * Both job slots start empty.
     */
    var limitsJob: Job? = null
    var pingJob: Job? = null

    /**
     * Access is decided by the injected function on every call, not cached.
     */
    fun checkAccess() = access()
}
