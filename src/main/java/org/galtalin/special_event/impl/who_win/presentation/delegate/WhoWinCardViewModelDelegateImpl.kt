/*
 * Drives a who-win card: it observes the repository's stage table, loads the table on creation and
 * on refresh, and turns cell taps into coupon actions. A tap records its cell, and the follow-up
 * buttons (make bet, replace, add) reuse that last cell, so they act only after some cell has been
 * tapped. The card exposes eventState and stageTableState for the view to render.
 */
package org.galtalin.special_event.impl.who_win.presentation.delegate

import couponresult.CouponResult
import editbetinfo.EditCouponBetInfo
import editgame.EditCouponGame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.galtalin.betting.core.coupon.models.CouponEntryFeature
import org.galtalin.betting.core.coupon.models.SimpleBetZip
import org.galtalin.betting.core.coupon.models.SingleBetGame
import org.galtalin.betting.core.zip.model.bet.BetInfo
import org.galtalin.coef_type.api.domain.models.EnCoefView
import org.galtalin.coupon.api.presentation.ClickType
import org.galtalin.special_event.impl.who_win.data.repository.StageTableRepositoryImpl
import stagestate.StageState
import stagetable.StageCoefItem

sealed interface WhoWinEvent

data class AddEventToCoupon(val model: CouponResult, val clickType: ClickType) : WhoWinEvent

data class WhoWinAddedToCoupon(val resetToExpress: Boolean) : WhoWinEvent

data class MarketClickedEvent(val game: SingleBetGame, val betInfo: BetInfo) : WhoWinEvent

typealias WhoWinCouponUseCase = (SingleBetGame, SimpleBetZip, CouponEntryFeature) -> CouponResult

/** The who-win card of special event [title]: its stage table's cells and their coupon actions. */
class WhoWinCardViewModelDelegateImpl(
    private val scope: CoroutineScope,
    val title: String,
    private val repository: StageTableRepositoryImpl,
    private val load: suspend StageTableRepositoryImpl.() -> Unit,
    internal val addEventToCouponUseCase: WhoWinCouponUseCase,
    internal val addToCouponUseCase: WhoWinCouponUseCase,
    internal val replaceCouponUseCase: WhoWinCouponUseCase,
    internal val addEventToEditCouponUseCase: (EditCouponGame, EditCouponBetInfo) -> Unit,
    private val isEditCouponActive: () -> Boolean,
    private val autoAddToCoupon: () -> Boolean,
    private val coefView: () -> EnCoefView,
) {
    /**
     * Null until an event is published; the fragment adds no extra row for null.
     */
    val eventState = MutableStateFlow<WhoWinEvent?>(null)
    val stageTableState = MutableStateFlow(StageState(emptyList(), emptyList()))
    private var lastCell: StageCoefItem? = null

    init {
        // Collected in the given scope for as long as that scope lives.
        repository.stageTable().onEach { observeStageTable(it) }.launchIn(scope)
        refresh()
    }

    fun refresh() {
        // runCatching swallows any load failure, so a failed refresh leaves the previously stored
        // table in place and reports nothing.
        scope.launch { runCatching { repository.load() } }
    }

    /**
     * The cell's matchId fills both id slots, and the card title and cell name fill the text
     * fields.
     */
    private fun StageCoefItem.game() = SingleBetGame(matchId, 0, matchId, title, "", 0, name)

    private fun StageCoefItem.bet() = SimpleBetZip(matchId, type, name, coef.value, 0.0, 0)

    private fun StageCoefItem.betInfo() = BetInfo(matchId, type, name, coef.value, coefView().format(coef.value), 0.0, 0, 0)

    /** Runs [action] on [cell], or on the cell last clicked. */
    private fun launch(cell: StageCoefItem? = lastCell, action: suspend (StageCoefItem) -> Unit) {
        // When no cell is passed and none has been tapped yet, the null cell returns without
        // launching anything; otherwise the cell becomes the one the follow-up buttons use.
        lastCell = cell ?: return
        scope.launch { action(cell) }
    }

    fun onCellClick(cell: StageCoefItem) = launch(cell) {
        // Order matters: an active edit coupon wins over auto-add, and the market-clicked path is
        // the fallback when neither applies.
        when {
            isEditCouponActive() -> onAddWhoWinEventToCoupon2(it.game(), it.betInfo(), false)
            autoAddToCoupon() -> addEventToCoupon12(it.game(), it.bet(), ClickType.SimpleTap)
            else -> onMarketClicked12(it.game(), it.betInfo())
        }
    }

    /**
     * A long tap goes straight to the coupon with ClickType.LongTap, whatever the edit-coupon and
     * auto-add settings are.
     */
    fun onCellLongClick(cell: StageCoefItem) = launch(cell) { addEventToCoupon12(it.game(), it.bet(), ClickType.LongTap) }

    /**
     * Acts on the last tapped cell, as onReplaceClick and onAddClick below do.
     */
    fun onMakeBetClick() = launch { addEventToCoupon12(it.game(), it.bet(), ClickType.SimpleTap) }

    fun onReplaceClick() = launch { onReplaceCouponClicked2(it.game(), it.bet()) }

    fun onAddClick() = launch { onAddToCouponClicked2(it.game(), it.bet()) }
}
