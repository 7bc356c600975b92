/*
 * Delegate condition that is true only for ErrorMessageEvent items; null yields false, and the
 * list and position are ignored.
 */
package org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field

import functions.AdapterDelegateCondition
import tictactoe.ErrorMessageEvent

class TicTacToeIsForViewType : AdapterDelegateCondition<Any?, List<*>, Int, Boolean> {

    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is ErrorMessageEvent
    }
}
