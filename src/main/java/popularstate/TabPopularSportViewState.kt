/*
 * Holds one state per section of the popular sports tab. Each section starts as loading and is
 * later replaced by content, success or error; the last three fields are a plain list and two
 * flags.
 */
package popularstate

import dayexpress.UiStateModel
import eventcard.ComposeGameCardDelegateSideEffect
import sportitems.SportItem
import sportlist.SportListItem
import topchamps.TopLiveChamp

/**
 * LoadingState is not a data class, so each default is a new instance that equals only itself; two
 * freshly built states therefore never compare equal.
 */
data class TabPopularSportViewState(
    val isDayExpressOpenUserAgreement: PopularViewState<Boolean> = LoadingState(),
    val isLineLiveOpenUserAgreement: PopularViewState<Boolean> = LoadingState(),
    val lineLiveConfig: PopularViewState<Any> = LoadingState(),
    val liveExpressCardStyle: PopularViewState<Any> = LoadingState(),
    val sportsCollectionType: PopularViewState<Any> = LoadingState(),
    val sportEventCardStyle: PopularViewState<String> = LoadingState(),
    val liveItems: PopularViewState<Any> = LoadingState(),
    val lineItems: PopularViewState<Any> = LoadingState(),
    val dayExpressList: PopularViewState<List<UiStateModel>> = LoadingState(),
    val dayLiveExpressList: PopularViewState<List<UiStateModel>> = LoadingState(),
    val topLineChamps: PopularViewState<List<SportItem>> = LoadingState(),
    val topLiveChampsViewState: PopularViewState<List<TopLiveChamp>> = LoadingState(),
    val specialEventsViewState: PopularViewState<String> = LoadingState(),
    val items: PopularViewState<List<SportListItem>> = LoadingState(),
    val subSports: List<SportItem> = emptyList(),
    val isOnline: Boolean = true,
    val showPopUpError: Boolean = false,
)

/** The state of one section of the popular tab. */
sealed interface PopularViewState<out T>

/**
 * ContentState and SuccessState have the same shape but are separate types, so a when over the
 * interface tells them apart.
 */
data class ContentState<T>(val value: T) : PopularViewState<T>

data class SuccessState<T>(val value: T) : PopularViewState<T>

/**
 * ErrorState and LoadingState are typed with Nothing, so through the out variance one instance
 * fits a section of any value type.
 */
data class ErrorState(val throwable: Throwable) : PopularViewState<Nothing>

class LoadingState : PopularViewState<Nothing>

data class GameCardSideEffect(val sideEffect: ComposeGameCardDelegateSideEffect)
