/*
 * Holds a result card's collaborators for the delegate functions the view model calls, along with
 * two small holders. RouterProvider hands out one router, and MessageSender keeps the latest
 * message in a StateFlow for the screen.
 */
package org.galtalin.results.impl.presentation.delegate

import ab1.CyberStatisticNavigatorImpl
import fl5.GameScreenNavigatorImpl
import kotlinx.coroutines.flow.MutableStateFlow
import navigation.Router
import oi4.ResourceMessage
import org.galtalin.betting.core.dictionaries.sport.domain.usecase.SportAvailabilityUseCaseImpl
import org.galtalin.favorites.core.domain.usecase.ToggleFavoriteUseCase
import org.galtalin.statistic.navigation.StatisticNavigatorImpl

/** What a result game card does: opens its game or statistic and toggles its favourite. */
class ResultGameCardViewModelDelegateImpl(
    val sportAvailabilityUseCase: SportAvailabilityUseCaseImpl,
    val routerProvider: RouterProvider,
    val gameScreenNavigator: GameScreenNavigatorImpl,
    val messageSender: MessageSender,
    val cyberStatisticNavigator: CyberStatisticNavigatorImpl,
    val statisticNavigator: StatisticNavigatorImpl,
    val favoritesUseCase: ToggleFavoriteUseCase,
    val gameCardListener: GameCardListener,
) {
    class RouterProvider(private val router: Router) {
        fun router() = router
    }

    class MessageSender {
        /**
         * Starts as null, so nothing is shown until the first send; sending an equal message again
         * does not emit.
         */
        val message = MutableStateFlow<ResourceMessage?>(null)

        fun send(message: ResourceMessage) {
            this.message.value = message
        }
    }

    fun interface GameCardListener {
        /**
         * ResultsViewModel uses only gameId and newState from this call.
         */
        fun onFavoriteChanged(itemId: Long, gameId: Long, newState: Boolean, addItem: Boolean)
    }
}
