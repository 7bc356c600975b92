package org.galtalin.betting.event_card.presentation.delegates.compose

import betcontent.BetModel
import betcontent.SingleBetContent
import cardevents.FavoriteChangedEvent
import gamecard.BetItemModel
import gamecard.FavoriteClickModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import marketmodel.MarketClick
import marketmodel.MarketEvent
import org.galtalin.betting.core.zip.model.bet.GameZip
import org.galtalin.betting.event_card.presentation.delegates.GameCardViewModelDelegateImpl

/** The markets and stars of a screen's event cards: their taps go to [gameCard]; [favorites] are the games it starred. */
class EventCardBetsDelegate(private val gameCard: GameCardViewModelDelegateImpl, scope: CoroutineScope) {
    val favorites = MutableStateFlow(emptySet<Long>())

    init {
        scope.launch {
            gameCard.eventsFlow.collect { event ->
                if (event is FavoriteChangedEvent) favorites.update { if (event.isInsert) it + event.gameId else it - event.gameId }
            }
        }
    }

    /** A tap or long tap on a market of [bets] on the card of [game]. */
    fun onMarketEvent(game: GameZip, bets: List<BetModel>, event: MarketEvent) {
        val click = event as? MarketClick ?: return
        gameCard.couponEntries = listOf(game)
        val item = BetItemModel(game.gameId, 0, 0, game.sportId, SingleBetContent(bets[click.index]))
        if (click.longTap) gameCard.onBetLongClick(item) else gameCard.onBetClick(item)
    }

    fun onFavoriteClick(gameId: Long, sportId: Long, live: Boolean) =
        gameCard.onFavoriteClick(FavoriteClickModel(gameId, sportId, live, gameId in favorites.value, false, gameId, 0))
}
