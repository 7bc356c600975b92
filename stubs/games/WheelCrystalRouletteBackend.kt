// Stand-in for the backend's crystal, african roulette and lucky wheel services: crystal coefficients, roulette
// sectors, each user's wheel countdown and won bonuses, the games' promos. A crystal round lands [crystalRows] rows of
// red crystals (type 1); rounds pay in BalanceBackend; a spin's prize joins the user's bonuses.
package stubs.games

import crystalmodels.CrystalGameModel
import luckywheel.WheelInfo
import luckywheel.WheelSpin
import models.Bet
import onexuserstub.SessionBackendStub
import org.galtalin.african_roulette.data.AfricanRouletteApi
import org.galtalin.african_roulette.domain.models.AfricanRouletteBetType.*
import org.galtalin.african_roulette.domain.models.AfricanRouletteResult
import org.galtalin.core.domain.StatusBetEnum
import org.galtalin.crystal.data.repositories.CrystalApi
import org.galtalin.games_section.api.models.GameBonus
import org.galtalin.games_section.api.models.GameBonusType.*
import org.galtalin.games_section.api.models.OneXGamesPromoItem
import org.galtalin.games_section.api.models.OneXGamesPromoType
import org.galtalin.lucky_wheel.data.LuckyWheelApi
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import stubs.balance.BalanceBackend

/**
 * Every stake goes through pay, which debits the bet and then credits the win in BalanceBackend,
 * returning what the second call returns. Crystal takes entry crystalRows − 1 of the list under
 * "1": 3 rows gives 2.0, so a bet of 10 wins 20, and 0.0 is used when no entry is found. Roulette
 * and the wheel step through their sector lists in turn, and spins, which both advance, also
 * numbers wheel bonuses from 100.
 */
class WheelCrystalRouletteBackend(private val sessions: SessionBackendStub, private val balances: BalanceBackend) :
    CrystalApi, AfricanRouletteApi, LuckyWheelApi {
    val crystalCoeffs = mutableMapOf<String?, Any?>("1" to listOf(0.5, 1.0, 2.0), "2" to listOf(1.0, 2.0, 5.0))
    var crystalRows = 3
    val rouletteCoeffs = mutableMapOf(ZERO to 14.0, RED to 2.0, BLACK to 2.0)
    val rouletteSectors = mutableListOf(RED, BLACK, ZERO)
    private var spins = 0
    val wheelSectors = mutableListOf(GameBonus(0, FREE_BET, 3, 5.0), GameBonus(), GameBonus(0, DOUBLE_BONUS, 7))
    var nextSector = 0
    val wheelTimeouts = HashMap<Long, Long>()
    val bonuses = hashMapOf(1001L to mutableListOf(GameBonus(71, FREE_BET, 3, 5.0), GameBonus(72, RETURN_HALF, 12)))
    val promos = mutableListOf(OneXGamesPromoType.BONUS, OneXGamesPromoType.LUCKY_WHEEL)
    val activated = mutableListOf<Triple<Long, Boolean, Boolean>>()

    private fun user(token: String) = sessions.userIdOf(token) ?: throw UnauthorizedException()

    private fun pay(token: String, accountId: Long, bet: Double, win: Double) = balances.pay(token, accountId, -bet).let { balances.pay(token, accountId, win) }

    override suspend fun crystalCoeffs(key: String) = crystalCoeffs.toMap()

    override suspend fun playCrystal(token: String, accountId: Long, betSum: Double, bonus: GameBonus): CrystalGameModel {
        val coefficient = (crystalCoeffs["1"] as? List<*>)?.getOrNull(crystalRows - 1) as? Double ?: 0.0
        val win = betSum * coefficient
        val status = if (win > 0) StatusBetEnum.UNDEFINED else StatusBetEnum.LOSE
        return CrystalGameModel(crystalRows, win, status, pay(token, accountId, betSum, win), coefficient, bonus, accountId)
    }

    override suspend fun playRoulette(token: String, accountId: Long, bets: List<Bet>): AfricanRouletteResult {
        val sector = rouletteSectors[spins++ % rouletteSectors.size]
        val coefficient = rouletteCoeffs.getValue(sector)
        val win = bets.filter { it.type == sector }.sumOf { it.amount } * coefficient
        return AfricanRouletteResult(sector, win, pay(token, accountId, bets.sumOf { it.amount }, win), if (win > 0) coefficient else 0.0, accountId)
    }

    override suspend fun wheelInfo(token: String) = WheelInfo(wheelTimeouts[user(token)] ?: 0L)

    override suspend fun spinWheel(token: String): WheelSpin {
        val user = user(token)
        val sector = nextSector++ % wheelSectors.size
        val prize = wheelSectors[sector].let { if (it.bonusType == NOTHING) it else it.copy(bonusId = 100L + spins++) }
        if (prize.bonusType != NOTHING) bonuses.getOrPut(user) { mutableListOf() } += prize
        wheelTimeouts[user] = 30L
        return WheelSpin(sector, wheelSectors.size, prize)
    }

    override suspend fun promos(token: String) = promos.map(::OneXGamesPromoItem)

    override suspend fun bonuses(token: String) = bonuses[user(token)].orEmpty().toList()

    override suspend fun activateBonus(token: String, bonusId: Long, web: Boolean, funMode: Boolean) {
        bonuses[user(token)]?.removeAll { it.bonusId == bonusId }
        activated += Triple(bonusId, web, funMode)
    }
}
