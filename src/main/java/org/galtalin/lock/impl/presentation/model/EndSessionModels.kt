/*
 * Messages of the end-session dialog: the side effects it may be told to run, the taps the user
 * can make, its state and its fullLogout parameter.
 */
package org.galtalin.lock.impl.presentation.model

sealed interface EndSessionSideEffect {
    data object CloseApp : EndSessionSideEffect

    data object ShowAuthorization : EndSessionSideEffect
}

sealed interface EndSessionAction {
    data object SignInClicked : EndSessionAction

    data object CloseClicked : EndSessionAction

    data object SideEffectConsumed : EndSessionAction
}

data class EndSessionState(val isLogoutComplete: Boolean = false)

data class EndSessionScreenParams(val fullLogout: Boolean)
