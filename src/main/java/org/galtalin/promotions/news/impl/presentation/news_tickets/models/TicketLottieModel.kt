/*
 * Names the tickets screen's two error states: none and content.
 */
package org.galtalin.promotions.news.impl.presentation.news_tickets.models

object TicketLottieModel {
    enum class LottieErrorType { NO_ERROR, CONTENT_ERROR }
}
