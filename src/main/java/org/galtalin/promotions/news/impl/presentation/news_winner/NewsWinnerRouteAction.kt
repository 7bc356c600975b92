/*
 * Turns a StatisticComponent into a function that passes each NewsWinnerAction to its onAction.
 */
package org.galtalin.promotions.news.impl.presentation.news_winner

import newswinner.NewsWinnerAction
import viewmodel.StatisticComponent

internal class NewsWinnerRouteAction(private val receiver: StatisticComponent) :
    Function1<NewsWinnerAction, Unit> {
    override fun invoke(action: NewsWinnerAction) = receiver.onAction(action)
}
