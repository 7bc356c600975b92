package menumodel

import org.galtalin.main_menu.api.domain.models.MenuSectionType

/** One entry of the menu; an x-game entry carries its [gameId]. */
data class MenuItemModel(
    val type: MenuItemType,
    val section: MenuSectionType,
    val title: String,
    val gameId: Long? = null,
)

enum class MenuItemType {
    MESSAGES,
    SUPPORT,
    INFO,
    RULES,
    SHARE_APP,
    RATE_APP,
    WHATS_NEW,
    AUTHENTICATOR,
    X_GAME,
    X_GAMES,
    BONUS_AGREEMENTS,
    ONBOARDING_SECTIONS,
    PROXY_SETTINGS,
    QUICK_BET,
    BET_SUM_SETTINGS,
    COEF_TYPE,
    BET_CONSTRUCTOR,
    TOTO,
    SEARCH,
    SWIPEX,
    RESULTS,
    CYBER,
    BONUS_GAMES,
    GAMES_MANIA,
    SPORT_CASHBACK,
    NEWS,
    PAYMENT_CONSULTANT,
    BALANCE_MANAGEMENT,
    TEST_SECTION,
    FAVORITES,
    HAND_SHAKE,
    CAMERA,
    REFERRAL,
    SECURITY,
    FIN_SECURITY,
    RESPONSIBLE_GAME,
    LOGOUT,
    AUTH_HISTORY,
    LOGIN,
}
