/*
 * UI events from the classic Popular aggregator delegate. The two alerts with no payload are data
 * objects. The other three carry a game and a category id, and they also implement
 * GameBalanceChoice by overriding those two properties.
 */
package aggregatorevents

import gameevents.GameBalanceChoice
import org.galtalin.aggregator.api.model.Game

sealed interface PopularClassicAggregatorDelegateEvent {
    data object ShowTransferFromBonusToOtherAccountAlert : PopularClassicAggregatorDelegateEvent
    data object ShowGameBlocked : PopularClassicAggregatorDelegateEvent
    /**
     * As data classes, these compare and hash by game and category id.
     */
    data class ShowBalanceIsNotAllowed(override val game: Game, override val categoryId: Int) : PopularClassicAggregatorDelegateEvent, GameBalanceChoice
    data class ShowDeniedAlert(override val game: Game, override val categoryId: Int) : PopularClassicAggregatorDelegateEvent, GameBalanceChoice
    data class ShowBonusDeniedAlert(override val game: Game, override val categoryId: Int) : PopularClassicAggregatorDelegateEvent, GameBalanceChoice
}
