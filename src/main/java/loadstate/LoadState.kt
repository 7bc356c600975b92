package loadstate

/** Where a list's loading stands. */
sealed interface LoadState

data object LoadingState : LoadState
data object LoadedState : LoadState
data object LoadErrorState : LoadState
