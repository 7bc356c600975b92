/*
 * Builds a free-spins gift card from the spin's id, count, game and end time, using the given
 * title and style.
 */
package androidx.camera.camera2.pipe.core

import giftmodels.FreeSpinResponse
import org.galtalin.uikit_aggregator.aggregatorGiftCard.model.AggregatorGiftCardStyleEnum
import org.galtalin.uikit_aggregator.aggregatorGiftCard.model.AggregatorGiftCardUiModel
import org.galtalin.aggregator.impl.gifts.presentation.delegates.ImageUtilities

/** Maps free spins to their gift card. */
object n_2 {
    /**
     * The subtitle joins the given text and the spin count, so "Spins" with 10 gives "Spins × 10".
     * The image path uses the game id, and endsAt is passed through unchanged.
     */
    fun Q(freeSpin: FreeSpinResponse, style: AggregatorGiftCardStyleEnum, imageUtilities: ImageUtilities, title: String, subtitle: String) =
        AggregatorGiftCardUiModel(freeSpin.id, style, title, "$subtitle × ${freeSpin.count}", imageUtilities.image("games/${freeSpin.gameId}.png"), freeSpin.endsAt)
}
