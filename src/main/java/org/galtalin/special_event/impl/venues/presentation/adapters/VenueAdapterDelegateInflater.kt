/*
 * Obtains the LayoutInflater for a parent ViewGroup by delegating to ViewGroupInflater.
 */
package org.galtalin.special_event.impl.venues.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import inflation.ViewGroupInflater

internal object VenueAdapterDelegateInflater: (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater = ViewGroupInflater.layoutInflater(parent)
}
