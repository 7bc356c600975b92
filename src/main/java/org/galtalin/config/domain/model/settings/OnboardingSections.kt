package org.galtalin.config.domain.model.settings

/** The sections that have onboarding tips, by the id the config and the tips screens use. */
enum class OnboardingSections(val id: Int) {
    BET_CONSTRUCTOR(1),
    FINANCE_BETS(2),
    CASINO_PROMO(3),
    CHAMPIONSHIP_TIPS(4),
    CYBER_SPORT(5),
    EVENT_SCREEN_TIPS(6),
    LIVE_CASINO(7),
    LUCKY_WHEEL(8),
    CASINO_SLOTS(9),
    MY_CASINO(10),
    REFEREE_TOURNAMENTS(11),
    MY_BET_CONSTRUCTOR(12),
    MY_BETS(13),
    SETTINGS(14),
    SWIPE_X(15),
    STATISTICS(16),
    COUPON(17),
    TOTO_NAMES(18),
    GAME_INSIGHTS(19),
    AGGREGATOR_PROMO(20),
    MENU_TAB_AGGREGATOR(21),
}
