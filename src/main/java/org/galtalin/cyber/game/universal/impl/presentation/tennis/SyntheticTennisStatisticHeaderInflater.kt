/*
 * Supplies, as a (ViewGroup) -> LayoutInflater function, the inflater that ViewGroupInflater.from
 * returns for the given parent.
 */
package org.galtalin.cyber.game.universal.impl.presentation.tennis

import android.view.LayoutInflater
import android.view.ViewGroup
import inflater.ViewGroupInflater

object SyntheticTennisStatisticHeaderInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return ViewGroupInflater.from(parent)
    }
}
