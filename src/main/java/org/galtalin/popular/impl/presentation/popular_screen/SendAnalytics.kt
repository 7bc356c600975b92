/*
 * Logs a Firebase point event for the selected popular tab. Each event has category point, action
 * popular_menu_gotopage, the analytics scope id and a label for that tab. Only CYBER also sends a
 * cyber analytics event through analyticsUseCase.
 */
package org.galtalin.popular.impl.presentation.popular_screen

import cyberanalytics.CyberAnalyticsEvent
import cyberanalytics.CyberAnalyticsEventBuilder
import eventlogger.FirebaseEventLogger
import org.galtalin.analytics.domain.AnalyticsEventModel
import org.galtalin.analytics.domain.models.CyberAnalyticsParams
import org.galtalin.remoteconfig.domain.models.PopularTabType

internal suspend fun PopularViewModel.sendAnalytics(currentTab: PopularTabType) {
    when (currentTab) {
        // Branches differ only in their label. For example, TOP logs Top and SPORT logs Sport.
        PopularTabType.TOP ->
            FirebaseEventLogger.sendPointEvent(
                category = "point",
                label = "Top",
                id = analyticsScope.id,
                action = "popular_menu_gotopage",
            )

        PopularTabType.SPORT ->
            FirebaseEventLogger.sendPointEvent(
                category = "point",
                label = "Sport",
                id = analyticsScope.id,
                action = "popular_menu_gotopage",
            )

        // The cyber tab logs its point event with the label Esports, then builds and sends a
        // second, open-screen event.
        PopularTabType.CYBER -> {
            FirebaseEventLogger.sendPointEvent(
                category = "point",
                label = "Esports",
                id = analyticsScope.id,
                action = "popular_menu_gotopage",
            )
            // The builder only holds values: entry point, type and subtype are set here. Its
            // source, option, sportId and champId keep whatever the builder already holds, and all
            // seven are passed positionally to CyberAnalyticsEvent.
            val eventBuilder = CyberAnalyticsEventBuilder()
            eventBuilder.entryPoint = AnalyticsEventModel.EntryPointType.PopularNewEsportsScreen()
            eventBuilder.type(CyberAnalyticsParams.Type.OPEN_SCREEN)
            eventBuilder.subType(CyberAnalyticsParams.SubType.OPEN_REGULAR)
            analyticsUseCase(
                CyberAnalyticsEvent(
                    eventBuilder.source,
                    eventBuilder.entryPoint,
                    eventBuilder.eventType,
                    eventBuilder.eventSubType,
                    eventBuilder.option,
                    eventBuilder.sportId,
                    eventBuilder.champId
                )
            )
        }

        PopularTabType.AGGREGATOR -> {
            // One tab type reports two labels: Virtual when isVirtualTab is true, Aggregator
            // otherwise.
            val label = if (isVirtualTab) "Virtual" else "Aggregator"
            FirebaseEventLogger.sendPointEvent(
                category = "point",
                label = label,
                id = analyticsScope.id,
                action = "popular_menu_gotopage",
            )
        }

        PopularTabType.ONE_X_GAMES ->
            FirebaseEventLogger.sendPointEvent(
                category = "point",
                label = "1xGames",
                id = analyticsScope.id,
                action = "popular_menu_gotopage",
            )
    }
}
