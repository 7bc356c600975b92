/*
 * Turns one bet into a string by transforming each of its events with SharedLambda(8) and joining
 * the results with "##".
 */
package org.galtalin.coupon.impl.make_bet.data.repository

import model.SimpleBetDataModel
import org.galtalin.core.presentation.menu.options.SharedLambda

internal class BetEventsSignPart(
    private val receiver: MakeBetRepositoryImpl
) : (SimpleBetDataModel) -> String {
    override fun invoke(bet: SimpleBetDataModel): String {
        return bet.events.joinToString(separator = "##", transform = SharedLambda(8))
    }
}
