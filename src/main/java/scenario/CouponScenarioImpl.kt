/*
 * Keeps the user's coupon in two state flows and changes it through two use cases that share one
 * repository. Adding matches entries by sub-game id: the same bet is reported as already there, a
 * different bet on that game is refused, and a new game is appended. Replacing swaps the entry of
 * the matching sub-game. CouponScenarioImpl builds both use cases on one repository, so each sees
 * the other's changes.
 */
package scenario

import couponresult.AddedToCouponResult
import couponresult.AlreadyInCouponResult
import couponresult.CouponResult
import couponresult.GameInCouponResult
import couponresult.ReplacedInCouponResult
import entrypoint.CouponEntryFeature
import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.betting.core.coupon.models.SimpleBetZip
import org.galtalin.betting.core.coupon.models.SingleBetGame
import org.galtalin.betting.core.zip.domain.model.CouponTypeModel

data class CouponEntry(val game: SingleBetGame, val bet: SimpleBetZip, val feature: CouponEntryFeature)

/** The user's coupon: its bets (one a game) and its type. */
class CouponRepository {
    val entries = MutableStateFlow<List<CouponEntry>>(emptyList())
    val couponType = MutableStateFlow(CouponTypeModel.SINGLE)

    fun clear() {
        entries.value = emptyList()
    }
}

class AddEventToCouponUseCase(private val repository: CouponRepository) {
    fun addEvent(game: SingleBetGame, bet: SimpleBetZip, feature: CouponEntryFeature): CouponResult {
        val entries = repository.entries.value
        // Only the first entry with this sub-game id is checked; addEvent never appends a second
        // entry for a sub-game already present.
        val sameGame = entries.firstOrNull { it.game.subGameId == game.subGameId }
        return when {
            // When sameGame is null, sameGame?.bet is null and cannot equal the non-null bet, so a
            // missing game falls through to the else branch.
            sameGame?.bet == bet -> AlreadyInCouponResult
            sameGame != null -> GameInCouponResult
            else -> {
                repository.entries.value = entries + CouponEntry(game, bet, feature)
                // The check reads the list from before the append: with one entry already there, a
                // SINGLE coupon becomes EXPRESS, and other types stay as they are.
                if (entries.isNotEmpty() && repository.couponType.value == CouponTypeModel.SINGLE) repository.couponType.value = CouponTypeModel.EXPRESS
                AddedToCouponResult
            }
        }
    }
}

class ReplaceCouponEventUseCase(private val repository: CouponRepository) {
    fun replaceEvent(game: SingleBetGame, bet: SimpleBetZip, feature: CouponEntryFeature): CouponResult {
        // A sub-game that is not in the coupon leaves the list as it was, and
        // ReplacedInCouponResult is still returned.
        repository.entries.value = repository.entries.value.map { if (it.game.subGameId == game.subGameId) CouponEntry(game, bet, feature) else it }
        return ReplacedInCouponResult
    }
}

class CouponScenarioImpl(repository: CouponRepository) {
    val addEventToCouponUseCase = AddEventToCouponUseCase(repository)
    val replaceCouponEventUseCase = ReplaceCouponEventUseCase(repository)
}
