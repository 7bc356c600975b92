/*
 * Supplies the LayoutInflater for season bottom sheet items by asking ViewGroupInflater for one
 * based on the parent view group.
 */
package org.galtalin.statistic.tennis.impl.wins_and_losses.presentation.seasons

import android.view.LayoutInflater
import android.view.ViewGroup
import inflater.ViewGroupInflater

internal object SeasonsBottomSheetItemInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = ViewGroupInflater.layoutInflaterOf(parent)
}
