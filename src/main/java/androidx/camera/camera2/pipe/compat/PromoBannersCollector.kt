/*
 * Collects banner lists into the promo view model's state, replacing only the banners field each
 * time.
 */
package androidx.camera.camera2.pipe.compat

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.galtalin.aggregator.impl.promo.presentation.AggregatorPromoViewModel
import org.galtalin.banners.api.domain.models.BannerModel

/** Writes the promo screen's banners into its state. */
class PromoBannersCollector(private val viewModel: AggregatorPromoViewModel, val id: Int) : FlowCollector<List<BannerModel>> {
    /**
     * update retries the copy if the state changes at the same time, so other fields set in the
     * meantime are not lost.
     */
    override suspend fun emit(value: List<BannerModel>) = viewModel.stateHolder.b.update { it.copy(banners = value) }
}
