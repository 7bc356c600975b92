/*
 * Loads promo banners from the casino CMS offers source or the aggregator partition source, chosen
 * by isCasinoBanners, and holds off at least one second before collecting them.
 */
package org.galtalin.aggregator.impl.promo.presentation

import androidx.camera.camera2.adapter.PromoBannersFlow
import androidx.camera.camera2.pipe.compat.PromoBannersCollector
import kotlinx.coroutines.delay
import org.galtalin.aggregator.api.model.PartitionType
import org.galtalin.banners.api.domain.models.CmsBannerCode

// Waits until at least minLoadingDuration has passed since the start, whether the banners flow was built or failed.
internal suspend fun AggregatorPromoViewModel.loadBanners() {
    // The timer starts before the flow is built, so only building the flow counts toward the
    // minimum, not its emissions.
    val startTime = System.currentTimeMillis()
    val minLoadingDuration = 1000L
    
    val bannersFlow = try {
        if (currentState.isCasinoBanners) {
            PromoBannersFlow(cmsBannersScenario.bannersFlow(CmsBannerCode.CMS_CODE_OFFERS_CASINO), 25)
        } else {
            PromoBannersFlow(bannersScenario.bannersFlow(PartitionType.AGGREGATOR.id), 26)
        }
    } catch (e: Throwable) {
                // Failures are padded too, so an error surfaces no sooner than success would; for
                // example, a throw after 300 ms waits 700 ms, then rethrows.
                val elapsedTime = System.currentTimeMillis() - startTime
                val remainingTime = minLoadingDuration - elapsedTime

                if (remainingTime > 0) {
                    delay(remainingTime)
                }

        throw e
    }

    val elapsedTime = System.currentTimeMillis() - startTime
    val remainingTime = minLoadingDuration - elapsedTime

    // At 1000 ms or more elapsed, remainingTime is zero or negative and no delay happens.
    if (remainingTime > 0) {
        delay(remainingTime)
    }

    // Collection suspends this call until the flow completes, and the collector receives this view
    // model.
    bannersFlow.collect(PromoBannersCollector(this, 19))
}
