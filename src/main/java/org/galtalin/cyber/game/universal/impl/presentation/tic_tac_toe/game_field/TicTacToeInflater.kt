/*
 * Acts as a (ViewGroup) -> LayoutInflater function, returning the inflater ViewGroupInflater.from
 * builds from the parent.
 */
package org.galtalin.cyber.game.universal.impl.presentation.tic_tac_toe.game_field

import android.view.LayoutInflater
import android.view.ViewGroup
import inflater.ViewGroupInflater

object TicTacToeInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return ViewGroupInflater.from(parent)
    }
}
