/*
 * Acts as a (ViewGroup) -> LayoutInflater function, returning whatever ViewGroupInflater.from
 * gives for the passed parent.
 */
package org.galtalin.cyber.game.universal.impl.presentation.tennis

import android.view.LayoutInflater
import android.view.ViewGroup
import inflater.ViewGroupInflater

object SyntheticTennisStatisticInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return ViewGroupInflater.from(parent)
    }
}
