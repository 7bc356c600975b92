/*
 * Turns a StatisticComponent into a plain function that passes each NewsTicketsAction straight to
 * its onAction and returns its result.
 */
package org.galtalin.promotions.news.impl.presentation.news_tickets

import newstickets.NewsTicketsAction
import viewmodel.StatisticComponent

internal class NewsTicketRouteAction(private val receiver: StatisticComponent) :
    Function1<NewsTicketsAction, Unit> {
    override fun invoke(action: NewsTicketsAction) = receiver.onAction(action)
}
