/*
 * Lists a screen's states: loading, reset, or loaded with an fl2 GameState2.
 */
package il2

import fl2.GameState2

sealed interface ScreenState

data object LoadingState : ScreenState

data object ResetState : ScreenState

data class GameLoadedState(val gameState: GameState2) : ScreenState
