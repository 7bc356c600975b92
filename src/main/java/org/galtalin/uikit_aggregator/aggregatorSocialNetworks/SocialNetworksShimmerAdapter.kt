/*
 * Shows one placeholder row per shimmer style, each inflated from its own layout.
 */
package org.galtalin.uikit_aggregator.aggregatorSocialNetworks

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import resources.R

/** The social networks block while its links load: a placeholder of each style (cells, circle, horizontal rectangle). */
class SocialNetworksShimmerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val shimmers = listOf(
        SocialNetworksCellsShimmerInflater to R.layout.aggregator_social_networks_cells_shimmer,
        SocialNetworksCircleShimmerInflater to R.layout.aggregator_social_networks_circle_shimmer,
        SocialNetworksRectangleHorizontalShimmerInflater to R.layout.aggregator_social_networks_rectangle_horizontal_shimmer,
    )

    override fun getItemCount() = shimmers.size

    /**
     * The position doubles as the view type, so each row gets a holder with its own layout.
     */
    override fun getItemViewType(position: Int) = position

    /**
     * Looks up the inflater and layout by view type and inflates without attaching, leaving
     * RecyclerView to attach the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(shimmers[viewType].let { (inflater, layout) -> inflater(parent).inflate(layout, parent, false) }) {}

    /**
     * Nothing to bind, since the placeholders show no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
}
