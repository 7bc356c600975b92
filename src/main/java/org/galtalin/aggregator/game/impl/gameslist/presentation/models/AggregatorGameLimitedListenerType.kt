/*
 * Three listener kinds for a limited game: money transfer, balance choice and real play.
 */
package org.galtalin.aggregator.game.impl.gameslist.presentation.models

enum class AggregatorGameLimitedListenerType { TRANSFER_MONEY, CHOOSE_BALANCE, PLAY_FOR_REAL }
