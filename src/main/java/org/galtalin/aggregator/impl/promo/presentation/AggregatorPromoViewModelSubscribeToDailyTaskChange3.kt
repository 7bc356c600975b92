/*
 * Forwards a daily-task change error unchanged to handleError.
 */
package org.galtalin.aggregator.impl.promo.presentation

internal suspend fun AggregatorPromoViewModel.onDailyTaskChangeError(error: Throwable) {
    handleError(error)
}
