/*
 * Gives the adapter delegate a LayoutInflater for the parent ViewGroup, taken straight from
 * ViewGroupInflater.inflater with no other logic.
 */
package org.galtalin.bethistory.edit_event.presentation.edit_event.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import viewutils.ViewGroupInflater

object ExpandableHeaderDelegateInflater : (ViewGroup) -> LayoutInflater
{
    override fun invoke(parent: ViewGroup): LayoutInflater
    {
        return ViewGroupInflater.inflater(parent)
    }
}
