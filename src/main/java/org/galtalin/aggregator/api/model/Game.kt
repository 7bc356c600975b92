package org.galtalin.aggregator.api.model

/** A casino game; [providerId] is its brand, [productId] the provider's product that runs it. */
data class Game(
    val id: Long,
    val name: String,
    val providerId: Long,
    val productId: Long,
    val hasDemo: Boolean,
    val noLoyalty: Boolean,
    val needTransfer: Boolean,
)
