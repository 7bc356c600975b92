/*
 * Gives the separator delegate a LayoutInflater for the parent ViewGroup by calling
 * ViewGroupInflater.from on it.
 */
package org.galtalin.statistic.lineup.presentation.adapters.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import view.ViewGroupInflater

object SeparatorAdapterDelegateInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return ViewGroupInflater.from(parent)
    }
}
