/*
 * Receives game-card clicks from a screen and launches their handling in the given scope, so every
 * public handler returns at once. It builds all edit-coupon use cases from one
 * EditCouponRepository and keeps the current card's games in couponEntries. Card events and
 * actions are published on two unlimited channels that screens read as flows. Callers set
 * couponEntries before forwarding a click, as EventCardBetsDelegate does with the tapped card's
 * single game.
 */
package org.galtalin.betting.event_card.presentation.delegates

import betcontent.EmptyBetContent
import cardevents.CardEvent
import coeftype.GetCoefViewTypeUseCaseImpl
import entrypoint.EntryPointType
import favoriteresult.FavoriteAddedResult
import favoriteresult.FavoriteResult
import gamecard.BetItemModel
import gamecard.FavoriteClickModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.galtalin.bethistory.edit_coupon.domain.usecases.AddEventToEditCouponUseCase
import org.galtalin.bethistory.edit_coupon.domain.usecases.ContainsBetInEditCouponUseCase
import org.galtalin.bethistory.edit_coupon.domain.usecases.EditCouponRepository
import org.galtalin.bethistory.edit_coupon.domain.usecases.GetEditCouponStateUseCase
import org.galtalin.bethistory.edit_coupon.domain.usecases.IsEditCouponActiveUseCase
import org.galtalin.bethistory.edit_coupon.domain.usecases.IsSubGameInEditCouponUseCase
import org.galtalin.betting.core.coupon.models.SimpleBetZip
import org.galtalin.betting.core.coupon.models.SingleBetGame
import org.galtalin.betting.core.zip.model.bet.BetInfo
import org.galtalin.betting.core.zip.model.bet.CouponMapper
import org.galtalin.betting.core.zip.model.bet.GameZip
import org.galtalin.coupon.api.presentation.ClickType
import org.galtalin.favorites.core.domain.usecase.ToggleFavoriteUseCase
import org.galtalin.remoteconfig.domain.usecases.GetRemoteConfigUseCaseImpl
import resources.ResourceProviderImpl
import scenario.CouponScenarioImpl
import tracking.BetClickAnalyticsImpl
import tracking.GameCardAnalytics

/** The game-card clicks of a screen with event cards; it sets [couponEntries] to its games and reads the events. */
class GameCardViewModelDelegateImpl(
    private val scope: CoroutineScope,
    internal val entryPointType: EntryPointType,
    internal val couponUseCases: CouponScenarioImpl,
    editCoupon: EditCouponRepository,
    internal val coefTypeDataSource: GetCoefViewTypeUseCaseImpl,
    internal val analytics: GameCardAnalytics,
    internal val analyticsTracker: BetClickAnalyticsImpl,
    internal val stringProvider: ResourceProviderImpl,
    internal val remoteConfigUseCase: GetRemoteConfigUseCaseImpl,
    internal val favoritesUseCase: ToggleFavoriteUseCase,
) {
    /**
     * All five edit-coupon use cases wrap the same repository, so they work on the same edited
     * coupon.
     */
    internal val editCouponUseCase = AddEventToEditCouponUseCase(editCoupon)
    internal val editCouponCheck = IsEditCouponActiveUseCase(editCoupon)
    internal val editCouponCheck2 = ContainsBetInEditCouponUseCase(editCoupon)
    internal val editCouponState = GetEditCouponStateUseCase(editCoupon)
    internal val subGameCheck = IsSubGameInEditCouponUseCase(editCoupon)
    /**
     * Callers replace this before each click; EventCardBetsDelegate sets it to a one-element list
     * holding the tapped game.
     */
    var couponEntries: List<GameZip> = emptyList()
    internal val couponMapper = CouponMapper()
    /**
     * With unlimited capacity, sending never suspends and never drops, but events pile up until
     * someone collects them.
     */
    internal val events = Channel<CardEvent>(Channel.UNLIMITED)
    internal val actions = Channel<CardEvent>(Channel.UNLIMITED)
    /**
     * receiveAsFlow hands each event to one collector only, so several collectors would split the
     * events between them.
     */
    val eventsFlow = events.receiveAsFlow()
    val actionsFlow = actions.receiveAsFlow()

    /** The card item of the bet last added to the coupon. */
    var restoredCouponEvent: BetItemModel? = null
        private set

    fun onBetClick(item: BetItemModel) {
        scope.launch { onBetClickCoroutine(item) }
    }

    /**
     * A long tap goes straight to the add path with ClickType.LongTap, while a plain tap goes
     * through onBetClickCoroutine.
     */
    fun onBetLongClick(item: BetItemModel) = onBetClickSimpleTap(item, ClickType.LongTap)

    fun onFavoriteClick(model: FavoriteClickModel) {
        scope.launch { onFavoriteClickCoroutine(model) }
    }

    /** The user confirmed replacing the coupon's bet of the same game. */
    fun onReplaceCouponEvent(game: SingleBetGame, bet: SimpleBetZip) {
        scope.launch { onAddToCouponCoroutine(game, bet) }
    }

    /** The user confirmed adding the bet to the edited coupon. */
    fun onAddEventToEditCoupon(game: SingleBetGame, betInfo: BetInfo, resetToExpress: Boolean) {
        scope.launch { onAddEventToCouponCoroutine(game, betInfo, resetToExpress) }
    }

    internal fun onBetClickSimpleTap(item: BetItemModel, clickType: ClickType) {
        scope.launch { addToCouponCoroutine(item, clickType) }
    }

    /**
     * Returns the first game with that id in entries, or null; any later duplicates are ignored.
     */
    internal fun getCouponBet(gameId: Long, entries: List<GameZip>): GameZip? = entries.firstOrNull { it.gameId == gameId }

    internal fun restoreCouponEvent(itemId: Long, champId: Long, subSportId: Long, sportId: Long) {
        // The stored item carries EmptyBetContent, so it keeps the ids but not the bet.
        restoredCouponEvent = BetItemModel(itemId, champId, subSportId, sportId, EmptyBetContent)
    }

    /** Nothing stands against the bet: it goes to the edited coupon as it is. */
    internal suspend fun cancelEditCoupon(game: SingleBetGame, betInfo: BetInfo, resetToExpress: Boolean) =
        onAddEventToCouponCoroutine(game, betInfo, resetToExpress)

    /**
     * Only a FavoriteAddedResult counts as added; every other FavoriteResult gives false.
     */
    internal fun isFavoriteResult(result: FavoriteResult): Boolean = result is FavoriteAddedResult
}
