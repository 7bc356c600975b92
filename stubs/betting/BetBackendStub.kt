// Stand-in for the betting platform's bet endpoints: bets, auto bets, multi-single bets, the advance on a bet,
// the user info of the bet constructor and its games. It checks each bet against the line (the seed's games and
// their markets' coefficients) and the account's balance in BalanceBackend, lowers that balance and records the bet.
package stubs.betting

import betdata.AdvanceRequest
import betdata.BetEventRequest
import betdata.BetRequest
import dto.ErrorMessageEvent
import dto.LuxuryDomainToggled
import onexuserstub.SessionBackendStub
import org.galtalin.bet_constructor.impl.presentation.BetConstructorApi
import org.galtalin.bet_constructor.impl.presentation.ConstructorGame
import org.galtalin.betting.core.make_bet.data.repository.CoefficientChangedException
import org.galtalin.betting.core.make_bet.data.repository.MakeBetApi
import org.galtalin.betting.core.make_bet.data.repository.MakeBetResult
import org.galtalin.coupon.impl.make_bet.data.repository.MultiSingleBetApi
import org.galtalin.onexcore.data.errors.ErrorsCode
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import org.galtalin.onexuser.domain.user.model.UserInfo
import response.ApiResponse
import stubs.balance.BalanceBackend
import stubs.seed.Seed

class BetBackendStub(private val sessions: SessionBackendStub, private val balances: BalanceBackend, private val seed: Seed) : MakeBetApi, MultiSingleBetApi, BetConstructorApi {
    data class PlacedBet(val id: Long, val userId: Long, val balanceId: Long, val sum: Double, val couponType: Int, val events: List<BetEventRequest>, val autoBetCoef: Double)

    val bets = mutableListOf<PlacedBet>()
    val advances = mutableMapOf(1001L to 25.0)
    val lineRestrictedUsers = mutableSetOf(1001L)
    /** The bet constructor's championships, each open to all (null) or to one user. */
    val constructorChamps = mutableMapOf<Long, Long?>(14L to null, 13L to 1001L)

    /** The line: the current coefficient of the event's bet in the seed's markets (0: blocked), null when it is not offered. */
    private fun coef(event: BetEventRequest) = seed.line().find { it.id == event.gameId }?.markets?.find { it.type == event.type }?.coef

    private fun userOf(token: String) = sessions.userIdOf(token) ?: throw UnauthorizedException()

    @Synchronized
    private fun place(userId: Long, balanceId: Long, sum: Double, couponType: Int, events: List<BetEventRequest>, autoBetCoef: Double): MakeBetResult {
        if (events.any { coef(it) == null }) throw ServerException("Event not on the line")
        val changed = events.filter { coef(it) != it.coef }
        if (changed.isNotEmpty()) throw CoefficientChangedException(changed.associate { it.gameId to coef(it)!! })
        val accounts = balances.accounts[userId].orEmpty()
        val account = accounts.firstOrNull { it.id == balanceId } ?: throw ServerException("No account $balanceId")
        if (sum <= 0 || sum > account.money) throw ServerException("Insufficient funds")
        balances.accounts.getValue(userId)[accounts.indexOf(account)] = account.copy(money = account.money - sum)
        val bet = PlacedBet(bets.size + 1L, userId, balanceId, sum, couponType, events, autoBetCoef)
        bets += bet
        return MakeBetResult(bet.id, account.money - sum)
    }

    override suspend fun makeBet(token: String, request: BetRequest) =
        place(userOf(token), request.balanceId, request.sum, request.couponType, request.events, 0.0)

    override suspend fun makeAutoBet(token: String, requestModel: BetRequest) =
        place(userOf(token), requestModel.balanceId, requestModel.sum, requestModel.couponType, requestModel.events, requestModel.autoBetCoef)

    override suspend fun getAdvance(token: String, requestModel: AdvanceRequest): Double {
        userOf(token)
        return if (requestModel.betEventModel.isEmpty()) 0.0 else advances[requestModel.userId] ?: 0.0
    }

    override suspend fun makeMultiSingleBet(token: String, request: LuxuryDomainToggled): List<ApiResponse<ErrorMessageEvent, ErrorsCode>> {
        val userId = userOf(token)
        return request.events.map { single ->
            try {
                val events = single.events.map { BetEventRequest(it.gameId, it.betType, it.param, it.coef, it.playerId) }
                val result = place(userId, single.balanceId, single.sum, request.betType, events, 0.0)
                ApiResponse(value = ErrorMessageEvent(result.betId, result.balance))
            } catch (error: ServerException) {
                ApiResponse(error = ErrorsCode.Default, message = error.message.orEmpty())
            }
        }
    }

    fun userInfo(token: String): UserInfo {
        val userId = userOf(token)
        return UserInfo(userId, userId in lineRestrictedUsers, false, bets.filter { it.userId == userId }.sumOf { it.sum })
    }

    override suspend fun games(userId: Long) = seed.line().filter { it.champ.id in constructorChamps }.map { ConstructorGame(it.id, it.title, constructorChamps[it.champ.id]) }
        .filter { it.restrictedTo == null || it.restrictedTo == userId }
}
