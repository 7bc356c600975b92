/*
 * Phases of the board animation; handleWinningAnimation sets WINNING, then FINISHED.
 */
package org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field.model

enum class AnimationState { INITIAL, WINNING, FINISHED }
