/*
 * Gives the chips adapter delegate its LayoutInflater, obtained for the parent ViewGroup through
 * ViewGroupInflater.inflate.
 */
package org.galtalin.statistic.statistic_core.presentation.delegates

import viewutils.ViewGroupInflater

object ChipsAdapterDelegateInflater : Function1<android.view.ViewGroup, android.view.LayoutInflater> {
    override fun invoke(viewGroup: android.view.ViewGroup): android.view.LayoutInflater =
        ViewGroupInflater.inflate(viewGroup)
}
