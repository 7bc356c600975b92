// Stand-in for the backend's responsible-gaming limits and activity-ping endpoints: each user's bet
// and loss limits (a set limit replaces the old one, 0 lifts it), the amounts a limit may take, and
// the pings received.
package stubs.finsecurity

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import onexuserstub.SessionBackendStub
import org.galtalin.finsecurity.impl.domain.*
import org.galtalin.onexcore.data.errors.UserAuthException

class FinSecurityBackendStub(private val sessions: SessionBackendStub) : FinSecurityApi {
    val limits = ConcurrentHashMap<Long, MutableMap<LimitType, Int>>(mapOf(1001L to mutableMapOf(LimitType.BET_LIMIT_24 to 100, LimitType.LOSS_LIMIT_WEEK to 500)))
    val amounts = mutableListOf(50, 100, 500, 1000)
    /** The user id of each ping, in order. */
    val pings = CopyOnWriteArrayList<Long>()

    private fun userOf(token: String) = sessions.userIdOf(token) ?: throw UserAuthException("Unauthorized")

    override suspend fun getLimits(token: String): List<LimitModel> {
        val set = limits[userOf(token)].orEmpty()
        return LimitType.entries.map { type -> set[type]?.let { LimitModel(type, LimitState.ACTIVE, it) } ?: LimitModel(type, LimitState.INACTIVE, 0) }
    }

    override suspend fun setLimit(token: String, request: LimitRequest) {
        val set = limits.getOrPut(userOf(token)) { ConcurrentHashMap() }
        if (request.amount == 0) set.remove(request.limitType) else set[request.limitType] = request.amount
    }

    override suspend fun getLimitAmounts(limitType: LimitType): List<Int> = amounts.toList()

    override suspend fun sendPing(token: String) {
        pings += userOf(token)
    }
}
