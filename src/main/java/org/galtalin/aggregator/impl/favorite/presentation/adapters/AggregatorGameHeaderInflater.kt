/*
 * Returns a LayoutInflater for a parent ViewGroup through its inflater extension, for use as a
 * (ViewGroup) -> LayoutInflater function.
 */
package org.galtalin.aggregator.impl.favorite.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import inflation.inflater

object AggregatorGameHeaderInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(group: ViewGroup): LayoutInflater {
        return group.inflater()
    }
}
