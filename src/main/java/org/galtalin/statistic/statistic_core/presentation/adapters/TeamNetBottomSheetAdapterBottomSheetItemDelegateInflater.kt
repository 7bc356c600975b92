/*
 * Supplies the bottom sheet item delegate with a LayoutInflater, obtained for the parent ViewGroup
 * through ViewGroupInflater.inflate.
 */
package org.galtalin.statistic.statistic_core.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import viewutils.ViewGroupInflater

object TeamNetBottomSheetAdapterBottomSheetItemDelegateInflater : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(viewGroup: ViewGroup): LayoutInflater = ViewGroupInflater.inflate(viewGroup)
}
