// Stand-in for the backend's responsible-gaming limits service with its EE, Africa and NE endpoints: each user's
// limits by type, the gambling exam, reality-check answers, pings and limit confirmations.
package stubs.limits

import examdata.GamblingExamAnswerModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import limits.LimitItem
import limitsrequests.LimitConfirmationRequest
import onexuserstub.SessionBackendStub
import org.galtalin.limits_ee.impl.data.repositories.LimitsEeApi
import org.galtalin.limits_ne.impl.data.repositories.LimitsNeApi
import org.galtalin.onexcore.data.errors.UserAuthException
import org.galtalin.responsible_game.impl.data.ResponsibleGameApi
import org.galtalin.responsible_game.impl.domain.models.*
import org.galtalin.responsible_game.impl.domain.models.LimitStateEnum.*
import selfexcludereason.ExclusionReason

/**
 * Limits are kept per user id from the session and created on first use; a token userIdOf doesn't
 * know throws UserAuthException. setLimits returns the exam questions and sets nothing while the
 * user hasn't passed and any value exceeds examThreshold. Otherwise a value above the stored one
 * (day deposit 100 → 200) is saved PENDING until limitAction accepts or drops it, and a type not
 * yet set is saved ACTIVE. setTimeout stores the label's leading number ("7 days" → 7).
 */
class LimitsBackendStub(private val sessions: SessionBackendStub) : ResponsibleGameApi, LimitsEeApi, LimitsNeApi {
    val limits = ConcurrentHashMap(mapOf(1001L to ConcurrentHashMap(mapOf(LimitTypeEnum.DEPOSIT_LIMIT_DAY to LimitModel(LimitTypeEnum.DEPOSIT_LIMIT_DAY, ACTIVE, 100)))))
    val depositAmounts = mutableListOf(50, 100, 1000)
    /** A deposit limit above this needs the gambling exam first. */
    var examThreshold = 500
    val examQuestions = mutableListOf(ExamQuestion(1, "I set myself a budget"), ExamQuestion(2, "I stop when I lose"))
    val examPassed: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    val timeouts = mutableMapOf(1 to "24 hours", 2 to "7 days")
    val exclusionReasons = mutableListOf(ExclusionReason(1, "I play too much"), ExclusionReason(2, "I need a break"))
    val realityActions = CopyOnWriteArrayList<RealityLimitActionEnum>()
    val pings = CopyOnWriteArrayList<Long>()
    val confirmations = CopyOnWriteArrayList<Triple<Long, Int, Int>>()
    val lossLimits = ConcurrentHashMap<Long, limitsrequest.LimitItem>()
    val selfExclusions = ConcurrentHashMap<Long, String>()

    private fun userOf(token: String) = sessions.userIdOf(token) ?: throw UserAuthException("Unauthorized")

    private fun limitsOf(token: String) = limits.getOrPut(userOf(token)) { ConcurrentHashMap() }

    private fun set(token: String, type: Int, value: Int, state: LimitStateEnum = ACTIVE) = LimitTypeEnum.fromValue(type).let {
        limitsOf(token)[it] = LimitModel(it, state, value)
    }

    override suspend fun getLimits(token: String) = limitsOf(token).values.sortedBy { it.limitType }

    /** Raising an active limit waits for its confirmation. */
    override suspend fun setLimits(token: String, items: List<LimitItem>): SetLimitResult {
        if (userOf(token) !in examPassed && items.any { it.value > examThreshold }) return SetLimitResult(examQuestions.toList(), emptyList())
        val pending = items.filter { (limitsOf(token)[LimitTypeEnum.fromValue(it.limitType)]?.value ?: Int.MAX_VALUE) < it.value }
        items.forEach { set(token, it.limitType, it.value, if (it in pending) PENDING else ACTIVE) }
        return SetLimitResult(emptyList(), pending)
    }

    override suspend fun limitAction(token: String, params: LimitActionParams) {
        val limit = limitsOf(token)[LimitTypeEnum.fromValue(params.limitType)]?.takeIf { it.limitState == PENDING } ?: return
        if (params.accept) set(token, params.limitType, limit.value) else limitsOf(token).remove(limit.limitType)
    }

    override suspend fun setTimeout(token: String, timeoutId: Int) = getLimits(token.also { t -> timeouts[timeoutId]?.let { set(t, LimitTypeEnum.TIMEOUT.id, it.substringBefore(' ').toInt()) } })

    override suspend fun sendAnswers(token: String, answers: List<GamblingExamAnswerModel>) =
        if (answers.isEmpty() || !answers.all { it.isPositive }) "Exam not passed" else "Exam passed".also { examPassed += userOf(token) }

    override suspend fun realityAction(token: String, action: RealityLimitActionEnum) {
        realityActions += action.also { userOf(token) }
    }

    override suspend fun setLimits(token: String, request: limitsrequest.LimitsRequest) = request.limits.forEach {
        lossLimits[userOf(token)] = it
        set(token, it.limitId, it.value)
    }

    override suspend fun updateLimits(token: String, request: ci3.LimitsRequest) = request.limits.forEach {
        selfExclusions[userOf(token)] = "${it.value} ${it.type}"
        set(token, it.typeId, it.value)
    }

    suspend fun changeTimeLimit(token: String, value: Int, type: Int, reasonId: Int, measure: String) {
        selfExclusions[userOf(token)] = "$value $measure, reason $reasonId"
        set(token, type, value)
    }

    override suspend fun sendPing(token: String) {
        pings += userOf(token)
    }

    override suspend fun confirmLimit(clientInfo: String, request: LimitConfirmationRequest) {
        confirmations += Triple(userOf(clientInfo), request.groupId, request.confirm)
    }
}
