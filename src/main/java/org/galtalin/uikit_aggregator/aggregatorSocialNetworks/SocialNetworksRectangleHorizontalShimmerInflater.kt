/*
 * A singleton function object that maps a parent ViewGroup to whatever LayoutInflater
 * ViewGroupInflater.inflaterFor returns for that parent.
 */
package org.galtalin.uikit_aggregator.aggregatorSocialNetworks

import android.view.LayoutInflater
import android.view.ViewGroup
import layout.ViewGroupInflater

object SocialNetworksRectangleHorizontalShimmerInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater =
        ViewGroupInflater.inflaterFor(parent)
}
