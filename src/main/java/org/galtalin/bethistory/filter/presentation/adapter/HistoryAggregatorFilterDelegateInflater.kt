/*
 * Gives the adapter delegate a LayoutInflater for the parent ViewGroup, taken straight from
 * ViewGroupInflater.inflater with no other logic.
 */
package org.galtalin.bethistory.filter.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import viewutils.ViewGroupInflater

object HistoryAggregatorFilterDelegateInflater : (ViewGroup) -> LayoutInflater
{
    override fun invoke(parent: ViewGroup): LayoutInflater
    {
        return ViewGroupInflater.inflater(parent)
    }

}
