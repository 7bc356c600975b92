/*
 * Turns a list of onboarding sections into the UI models shown to the user and publishes them in
 * onBoardingSections. Unless the test-banner condition holds, the list first goes through
 * OnboardingSectionsFilter. Each remaining section is then matched to a title string resource and
 * an icon, and only sections with both become OnboardingSectionUiModel entries, in input order.
 */
package org.galtalin.onboarding_section.impl.presentation

import org.galtalin.config.domain.model.settings.OnboardingSections
import resources.R
import sections.OnboardingSectionsFilter

internal suspend fun OnboardingSectionsViewModel.updateOnBoardingSections(
    onBoardingSectionsList: List<OnboardingSections>
) {
    // The full list is kept only when the test banner is cached and the test section is enabled without forced filtering
    val listWithFilteredCyberSport = if (showTestBannerToggledUseCase.testBannerRepository.isUseTestBannerCached()
        && showTestBannerToggledUseCase.remoteConfigUseCase.getModel().testSectionEnabled
        && !showTestBannerToggledUseCase.remoteConfigUseCase.getModel().commonConfig.sectionsConfig.forceFilter) {
        onBoardingSectionsList
    } else {
        // Every other combination, including a cached test banner with forceFilter switched on,
        // goes through the shared filter.
        OnboardingSectionsFilter.filterSections(onBoardingSectionsList)
    }
    // mapNotNull keeps the order of the input list and drops every section for which the lambda
    // returns null.
    onBoardingSections.value = listWithFilteredCyberSport.mapNotNull {
        // Neither when block has an else branch, so each OnboardingSections value needs a branch
        // in both; a null here means the section has no title.
        val titleRes = when(it) {
            OnboardingSections.BET_CONSTRUCTOR -> R.string.betconstructor
            OnboardingSections.FINANCE_BETS -> R.string.finance_bets
            OnboardingSections.CASINO_PROMO -> R.string.casino_promo_description
            OnboardingSections.CHAMPIONSHIP_TIPS -> R.string.navigation_tips
            OnboardingSections.CYBER_SPORT -> R.string.cyber_sport
            OnboardingSections.EVENT_SCREEN_TIPS -> R.string.event_screen
            OnboardingSections.LIVE_CASINO -> R.string.on_boarding_live_casino
            // With a null title, LUCKY_WHEEL is never shown, whatever the filter kept.
            OnboardingSections.LUCKY_WHEEL -> null
            OnboardingSections.CASINO_SLOTS -> R.string.on_boarding_casino_slots
            OnboardingSections.MY_CASINO -> R.string.on_boarding_my_casino
            OnboardingSections.REFEREE_TOURNAMENTS -> R.string.referee_tour
            OnboardingSections.MY_BET_CONSTRUCTOR -> null
            OnboardingSections.MY_BETS -> null
            OnboardingSections.SETTINGS -> R.string.settings
            OnboardingSections.SWIPE_X -> R.string.swipex
            OnboardingSections.STATISTICS -> R.string.statistic_info_rating
            OnboardingSections.COUPON -> R.string.coupon
            OnboardingSections.TOTO_NAMES -> R.string.toto_name
            OnboardingSections.GAME_INSIGHTS -> R.string.game_insights_title
            OnboardingSections.AGGREGATOR_PROMO -> null
            OnboardingSections.MENU_TAB_AGGREGATOR -> null
        }
        val iconRes = when(it) {
            OnboardingSections.BET_CONSTRUCTOR -> R.drawable.ic_nav_bet_constructor
            OnboardingSections.FINANCE_BETS -> R.drawable.ic_nav_finbets
            // Icons come from two resource classes, the imported R and the core uikit R, so both
            // must keep these drawables.
            OnboardingSections.CASINO_PROMO -> org.galtalin.core.uikit.R.drawable.ic_glyph_gift
            OnboardingSections.CHAMPIONSHIP_TIPS -> R.drawable.ic_navigation_onboarding
            OnboardingSections.CYBER_SPORT -> R.drawable.ic_cyber_sport
            OnboardingSections.EVENT_SCREEN_TIPS -> R.drawable.ic_game_screen_onboard
            OnboardingSections.LIVE_CASINO -> org.galtalin.core.uikit.R.drawable.ic_glyph_peak
            OnboardingSections.LUCKY_WHEEL -> null
            OnboardingSections.CASINO_SLOTS -> org.galtalin.core.uikit.R.drawable.ic_glyph_slots
            OnboardingSections.MY_CASINO -> org.galtalin.core.uikit.R.drawable.ic_glyph_cards
            OnboardingSections.REFEREE_TOURNAMENTS -> org.galtalin.core.uikit.R.drawable.ic_glyph_tournaments
            OnboardingSections.MY_BET_CONSTRUCTOR -> null
            OnboardingSections.MY_BETS -> null
            OnboardingSections.SETTINGS -> R.drawable.ic_setting_gray
            OnboardingSections.SWIPE_X -> R.drawable.ic_swipe_x
            OnboardingSections.STATISTICS -> R.drawable.ic_rating
            OnboardingSections.COUPON -> org.galtalin.core.uikit.R.drawable.ic_glyph_coupon
            OnboardingSections.TOTO_NAMES -> org.galtalin.core.uikit.R.drawable.ic_glyph_toto
            OnboardingSections.GAME_INSIGHTS -> R.drawable.ic_insight
            OnboardingSections.AGGREGATOR_PROMO -> null
            OnboardingSections.MENU_TAB_AGGREGATOR -> null
        }
        // A section is shown only if both resources exist; e.g. MY_BETS gets null in both and is
        // dropped, while SETTINGS becomes a model with its id, the resolved settings text and
        // ic_setting_gray.
        if (titleRes != null && iconRes != null) OnboardingSectionUiModel(it.id, appResources.getString(titleRes), iconRes) else null
    }
}
