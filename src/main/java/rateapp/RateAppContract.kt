package rateapp

sealed interface RateAppAction {
    data class Rate(val stars: Int) : RateAppAction

    data object Dismiss : RateAppAction
}

sealed interface RateAppSideEffect {
    /** A good rating: open the app's store page. */
    data object OpenStore : RateAppSideEffect

    /** A low rating: thank the user. */
    data object ShowThanks : RateAppSideEffect
}
