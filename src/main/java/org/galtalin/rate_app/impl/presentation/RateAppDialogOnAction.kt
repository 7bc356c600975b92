/*
 * Forwards each RateAppAction, unchanged, to the statistic component's onAction, so the whole
 * class can be passed as a plain function value.
 */
package org.galtalin.rate_app.impl.presentation

import rateapp.RateAppAction
import statistic.StatisticComponent

internal class RateAppDialogOnAction(
    private val statisticComponent: StatisticComponent
) : (RateAppAction) -> Unit {
    override fun invoke(action: RateAppAction) {
        statisticComponent.onAction(action)
    }
}
