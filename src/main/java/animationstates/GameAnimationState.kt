/*
 * The game animation is in one of two states: idle or showing an event.
 */
package animationstates

sealed interface GameAnimationState

data object GameAnimationIdle : GameAnimationState

data object GameAnimationEvent : GameAnimationState
