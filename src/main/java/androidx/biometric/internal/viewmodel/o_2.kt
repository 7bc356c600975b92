/*
 * Builds a bonus gift card from the bonus's id, title and amount, together with the given style.
 */
package androidx.biometric.internal.viewmodel

import giftmodels.BonusResponse
import org.galtalin.uikit_aggregator.aggregatorGiftCard.model.AggregatorGiftCardStyleEnum
import org.galtalin.uikit_aggregator.aggregatorGiftCard.model.AggregatorGiftCardUiModel
import org.galtalin.aggregator.impl.gifts.presentation.delegates.ImageUtilities

/** Maps a bonus to its gift card. */
object o_2 {
    /**
     * The subtitle is the amount as a string. The image path joins the bonus id and the currency
     * id, so bonus 7 with currency 2 gives bonuses/7_2.png.
     */
    fun S(bonus: BonusResponse, style: AggregatorGiftCardStyleEnum, imageUtilities: ImageUtilities, currencyId: Long) =
        AggregatorGiftCardUiModel(bonus.id, style, bonus.title, "${bonus.amount}", imageUtilities.image("bonuses/${bonus.id}_$currencyId.png"))
}
