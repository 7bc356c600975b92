/*
 * Builds a BetInfo from a bet and adds two values: the coefficient formatted by the given view,
 * and the subsport id.
 */
package betinfo

import org.galtalin.betting.core.zip.model.bet.BetInfo
import org.galtalin.betting.core.zip.model.bet.BetZip
import org.galtalin.coef_type.api.domain.models.EnCoefView

fun toBetInfo(bet: BetZip, coefView: EnCoefView, subSportId: Long) =
    BetInfo(bet.gameId, bet.betId, bet.name, bet.coef, coefView.format(bet.coef), bet.param, bet.playerId, subSportId)
