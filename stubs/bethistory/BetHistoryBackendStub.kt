// Stand-in for the backend's bet history endpoints: the bets of BetBackendStub and the seed accounts' earlier bets, their
// sale and cancel (paid on BalanceBackend), hidden bets, the mailed history, toto bets, the coupon's PDF and image.
package stubs.bethistory

import android.graphics.Bitmap
import betmodel.*
import betdata.BetEventRequest
import couponmodel.CouponResponse
import couponrequest.*
import historyrequest.*
import java.io.ByteArrayOutputStream
import okhttp3.ResponseBody.Companion.toResponseBody
import onexuserstub.SessionBackendStub
import org.galtalin.bet_history.history.data.repository.BetHistoryApi
import org.galtalin.bethistory.history.data.*
import org.galtalin.bethistory.share_coupon.data.*
import org.galtalin.onexcore.data.errors.ErrorsCode
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import requests.*
import response.ApiResponse
import stubs.balance.BalanceBackend
import stubs.betting.BetBackendStub
import stubs.betting.BetBackendStub.PlacedBet
import stubs.seed.Seed

class BetHistoryBackendStub(
    private val sessions: SessionBackendStub,
    private val balances: BalanceBackend,
    private val betBackend: BetBackendStub,
    private val seed: Seed,
    now: Long = System.currentTimeMillis(),
) : BetHistoryApi, CouponService, HistoryApi, ShareCouponService {
    private fun bet(id: Long, balanceId: Long, sum: Double, vararg games: Seed.Game) =
        PlacedBet(id, balances.accounts.filterValues { list -> list.any { it.id == balanceId } }.keys.single(), balanceId, sum, 0, games.map { BetEventRequest(it.id, it.markets[0].type, 0.0, it.markets[0].coef, 0) }, 0.0)

    val pastBets = seed.line().let { games ->
        mutableListOf(bet(9001, 10011, 10.0, games[0]), bet(9002, 10011, 4.0, games[1], games[2]), bet(9003, 10011, 6.0, games[1]), bet(9004, 10012, 5.0, games[0]))
    }
    val statuses = mutableMapOf(9002L to "WIN", 9003L to "LOSS")
    val dates = mutableMapOf(9001L to now - 3_600_000, 9002L to now - 2 * 86_400_000L, 9003L to now - 40 * 86_400_000L, 9004L to now - 7_200_000)
    val hidden = mutableSetOf<Long>()
    val mails = mutableListOf<Pair<Long, MailHistoryRequest>>()
    val totoBets = mutableMapOf(10011L to mutableListOf(TotoHistoryItem(7001, (now - 86_400_000) / 1000, 2.0, 101)))
    private fun userOf(token: String) = sessions.userIdOf(token) ?: throw UnauthorizedException()
    private fun bets(userId: Long) = (pastBets + betBackend.bets).filter { it.userId == userId && it.id !in hidden }
    private fun betOf(token: String, id: String) = bets(userOf(token)).find { it.id.toString() == id } ?: throw ServerException("No bet $id")
    private fun status(bet: PlacedBet) = statuses[bet.id] ?: "ACCEPTED"
    private fun date(bet: PlacedBet) = dates.getOrPut(bet.id) { System.currentTimeMillis() }
    private fun page(bets: List<PlacedBet>, from: Long, to: Long, status: List<String>, offset: Int, limit: Int, champs: List<Long>?): BetHistoryResponse {
        val items = bets.filter { bet -> champs == null || bet.events.any { seed.game(it.gameId)?.champ?.id in champs } }.map { bet ->
            BetHistoryItemResponse(
                bet.id.toString(), bet.balanceId, date(bet) / 1000, bet.sum, bet.events.fold(1.0) { coef, event -> coef * event.coef }, status(bet),
                bet.events.map { seed.game(it.gameId)?.title ?: "#${it.gameId}" },
            )
        }.filter { it.date in from..to && (status.isEmpty() || it.status in status) }.sortedByDescending { it.date }
        return BetHistoryResponse(items.drop(offset).take(limit), BetHistorySummaryResponse(1, items.size, items.sumOf { it.sum }))
    }

    override suspend fun getHistory(token: String, request: BetHistoryRequest) = with(request) {
        page(bets(userOf(token)).filter { it.balanceId == userId }, dateFrom, dateTo, status, offset, limit, (this as? DatesByChampRequest)?.champs)
    }

    override suspend fun getGlobalHistory(token: String, request: GlobalHistoryBaseRequest) = with(request) {
        val bets = bets(userOf(token)).filter { betNumberSearch.isEmpty() || it.id.toString() == betNumberSearch }
        page(bets, dateFrom, dateTo, status, offset, limit, (this as? GlobalHistoryByChampRequest)?.champs)
    }

    private fun pay(bet: PlacedBet, sum: Double): Double {
        val accounts = balances.accounts.getValue(bet.userId)
        val index = accounts.indexOfFirst { it.id == bet.balanceId }
        accounts[index] = accounts[index].copy(money = accounts[index].money + sum)
        return accounts[index].money
    }

    private fun saleSum(bet: PlacedBet) = Math.round(bet.sum * 90) / 100.0

    override suspend fun saleBetSum(token: String, request: SaleBetSumRequest): CouponResponse {
        val bet = betOf(token, request.betId)
        if (status(bet) != "ACCEPTED") return CouponResponse(null, "Bet ${bet.id} is settled")
        return CouponResponse(CouponResponse.Value("", 0, saleSum(bet), 0.0))
    }

    override suspend fun sellBet(token: String, request: SellCouponRequest): CouponResponse {
        val bet = betOf(token, request.betId)
        if (status(bet) != "ACCEPTED") return CouponResponse(null, "Bet ${bet.id} is settled")
        if (request.sum > saleSum(bet)) return CouponResponse(null, "The sale sum changed")
        if (request.betToken != "sale-${bet.id}") return CouponResponse(CouponResponse.Value("sale-${bet.id}", 0, request.sum, 0.0))
        statuses[bet.id] = "SOLD"
        return CouponResponse(CouponResponse.Value("", 0, request.sum, pay(bet, request.sum)))
    }

    override suspend fun loadCouponChecking(token: String, request: SellCouponRequest) = sellBet(token, request)

    override suspend fun deleteBet(token: String, request: DeleteOrderRequest): CouponResponse {
        val bet = betOf(token, request.betId)
        if (status(bet) != "ACCEPTED" || bet.balanceId != request.balanceId) return CouponResponse(null, "Bet ${bet.id} can't be cancelled")
        statuses[bet.id] = "DELETED"
        return CouponResponse(CouponResponse.Value("", 0, bet.sum, pay(bet, bet.sum)))
    }

    override suspend fun hideBets(token: String, request: HideBetsRequest): ApiResponse<Boolean, ErrorsCode> {
        val since = request.timestamp?.let { System.currentTimeMillis() - it * 1000 }
        hidden += bets(userOf(token)).filter { bet ->
            bet.balanceId == request.bonusUserId && (bet.id.toString() == request.id || since != null && date(bet) >= since)
        }.map { it.id }
        return ApiResponse(value = true)
    }

    override suspend fun sendHistoryOnMail(token: String, request: MailHistoryRequest) {
        mails += userOf(token) to request
    }

    override suspend fun getTotoHistory(
        authorization: String, gpAppId: Int, partnerId: Int, sportId: Long, dateFrom: Long, dateTo: Long,
        coefViewType: String, lng: String, platformType: Int, acceptHeader: String,
    ): TotoHistoryResponse {
        if (balances.accounts[userOf(authorization)].orEmpty().none { it.id == sportId }) return TotoHistoryResponse(TotoHistoryResponse.Data(null))
        return TotoHistoryResponse(TotoHistoryResponse.Data(totoBets[sportId]?.filter { it.date in dateFrom..dateTo }))
    }

    private fun coupon(request: PdfCouponRequest) =
        (pastBets + betBackend.bets).find { it.id.toString() == request.couponNumber } ?: throw ServerException("No coupon ${request.couponNumber}")

    override suspend fun generatePdf(id: String, request: PdfCouponRequest) = coupon(request).let { bet ->
        "%PDF-1.4\nCoupon ${bet.id}\n${bet.events.joinToString("\n") { seed.game(it.gameId)?.title.orEmpty() }}\n${bet.sum}\n".toByteArray().toResponseBody()
    }

    override suspend fun loadImage(id: String, request: PdfCouponRequest) = coupon(request).let { bet ->
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(320, 40 * (bet.events.size + 1), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        out.toByteArray().toResponseBody()
    }
}
