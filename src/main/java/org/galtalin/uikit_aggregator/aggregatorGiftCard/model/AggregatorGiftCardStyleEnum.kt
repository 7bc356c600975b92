package org.galtalin.uikit_aggregator.aggregatorGiftCard.model

enum class AggregatorGiftCardStyleEnum { PICTURE_S, PICTURE_L }

/** One gift card: a bonus or free spins, with a timer until [endsAt] when it is not 0. */
data class AggregatorGiftCardUiModel(val id: Long, val style: AggregatorGiftCardStyleEnum, val title: String, val subtitle: String, val imageUrl: String, val endsAt: Long = 0)
