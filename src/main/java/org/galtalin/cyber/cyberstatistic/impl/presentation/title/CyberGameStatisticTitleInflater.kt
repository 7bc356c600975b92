/*
 * Supplies a LayoutInflater for a given ViewGroup by delegating to ViewGroupInflater.inflaterOf.
 */
package org.galtalin.cyber.cyberstatistic.impl.presentation.title

import android.view.LayoutInflater
import android.view.ViewGroup
import layout.ViewGroupInflater

object CyberGameStatisticTitleInflater : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(group: ViewGroup): LayoutInflater = ViewGroupInflater.inflaterOf(group)
}
