/*
 * Ids of a game and its sport, sub-sport and championship, whether it is live, plus screen type
 * and empty-view LottieSet.
 */
package org.galtalin.related.api.presentation

import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieSet

data class RelatedParams(
    val live: Boolean,
    val gameId: Long,
    val sportId: Long,
    val subSportId: Long,
    val champId: Long,
    val screenType: ScreenType,
    val lottieSet: LottieSet,
) {
    enum class ScreenType { RELATED_GAMES_SCREEN }
}
