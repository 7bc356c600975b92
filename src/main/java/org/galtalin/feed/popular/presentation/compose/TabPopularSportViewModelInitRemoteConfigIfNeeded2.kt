/*
 * Reads the live feed settings and user agreement flags from remoteConfig and the line/live config
 * from lineLiveUseCase, converts the sport collection style to the UI kit type, then writes all
 * six values, each wrapped in ContentState, into the view model's state in one step.
 */
package org.galtalin.feed.popular.presentation.compose

import com.google.common.util.concurrent.ExpressCardStyles
import kotlinx.coroutines.flow.update
import org.galtalin.remoteconfig.domain.models.SportCollectionStyle
import org.galtalin.uikit_sport.sport_collection.models.SportsCollectionType
import popularstate.ContentState

internal suspend fun TabPopularSportViewModel.initRemoteConfigIfNeeded2() {
    val lineLiveConfig = lineLiveUseCase()
    // This when is an expression with no else branch, so every SportCollectionStyle value needs a
    // branch; adding a new style will not compile until it is mapped here.
    val type = when (remoteConfig.liveFeedConfig.sportCollectionStyleType) {
        SportCollectionStyle.RECTANGLE_S -> SportsCollectionType.RECTANGLE_S
        SportCollectionStyle.RECTANGLE_M -> SportsCollectionType.RECTANGLE_M
        SportCollectionStyle.RECTANGLE_L -> SportsCollectionType.RECTANGLE_L
        SportCollectionStyle.CIRCLE_WITH_HEADER -> SportsCollectionType.RECTANGLE_S_WITH_HEADER
        SportCollectionStyle.CIRCLE_WITH_LABEL -> SportsCollectionType.CIRCLE_WITH_LABEL
    }
    // Maps the remote config card style to the UI kit express card style
    val liveExpressCardStyle = ExpressCardStyles.fromConfig(remoteConfig.liveFeedConfig.expressCardStyle)
    val eventCardStyle = remoteConfig.liveFeedConfig.eventStyle
    val isDayExpressOpenUserAgreement = remoteConfig.isDayExpressOpenUserAgreement
    val isLineLiveOpenUserAgreement = remoteConfig.isLineLiveOpenUserAgreement

    // All values are computed before update, so the lambda, which update may rerun on contention,
    // only copies them and observers never see some of the settings without the others.
    stateHolder.mutableState.update {
        it.copy(
            isDayExpressOpenUserAgreement = ContentState(isDayExpressOpenUserAgreement),
            isLineLiveOpenUserAgreement = ContentState(isLineLiveOpenUserAgreement),
            lineLiveConfig = ContentState(lineLiveConfig),
            liveExpressCardStyle = ContentState(liveExpressCardStyle),
            sportsCollectionType = ContentState(type),
            sportEventCardStyle = ContentState(eventCardStyle)
        )
    }
}
