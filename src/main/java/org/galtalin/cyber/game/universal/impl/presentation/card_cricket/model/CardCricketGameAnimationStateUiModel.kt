/*
 * Animation phases of the card cricket field, including the winner.
 */
package org.galtalin.cyber.game.universal.impl.presentation.card_cricket.model

enum class CardCricketGameAnimationStateUiModel { IN_PROGRESS, PAUSE, FIRST_OPPONENT_WIN, SECOND_OPPONENT_WIN }
