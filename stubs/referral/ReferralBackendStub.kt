// Stand-in for the backend's referral program service: its levels, each user's referrals and the
// take-part call, answered from the profiles and balances of the other stand-ins.
package stubs.referral

import org.galtalin.onexcore.data.errors.IErrorCode
import org.galtalin.onexcore.data.model.ServerException
import stubs.balance.BalanceBackend
import onexuserstub.ProfileBackendStub
import onexuserstub.SessionBackendStub

class ReferralBackendStub(private val sessions: SessionBackendStub, private val profiles: ProfileBackendStub, private val balances: BalanceBackend) {
    val levelPercents = mutableListOf(30, 10, 5)
    val participants = mutableSetOf<Long>()
    val referrals = hashMapOf(1001L to mutableListOf(1002L))

    suspend fun takePart(token: String) {
        val userId = sessions.userIdOf(token) ?: throw ServerException("Unauthorized", httpCode = 401)
        val profile = profiles.profiles[userId]
        val code = when {
            userId in participants -> 8
            balances.getBalances(token).none { it.money > 0 } -> 6
            profile == null || listOf(profile.name, profile.surname, profile.email).any { it.isBlank() } -> 7
            else -> return participants.plusAssign(userId)
        }
        throw ServerException("Referral program refused: $code", object : IErrorCode { override val errorCode = code })
    }

    fun referralNames(token: String): List<String> =
        referrals[sessions.userIdOf(token)].orEmpty().mapNotNull { profiles.profiles[it]?.let { p -> "${p.name} ${p.surname}" } }
}
