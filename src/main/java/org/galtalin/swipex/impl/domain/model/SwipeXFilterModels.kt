/*
 * Holds the swipe feature's data shapes as plain values. These cover the filter, the sync status,
 * onboarding, game bets and cards. The two filter models are what SwipexRepositoryImpl saves to
 * preferences and merges, with selected marking the user's choice.
 */
package org.galtalin.swipex.impl.domain.model



data class SwipeXFilterSportsModel(
    val sportId: Long,
    val sportName: String,
    val subSportId: Long,
    val subSportName: String,
    val champsCount: Int,
    val selected: Boolean,
    val isCyber: Boolean,
    val imageUrl: String,
)

data class SwipeXFilterChampModel(
    val id: Long,
    val name: String,
    val image: String,
    val sportId: Long,
    val subSportId: Long,
    val selected: Boolean,
)

/**
 * Result of matching the saved championship selection against the championships currently held.
 */
enum class SynchronizedStatus {
    FOUND_ALL_SELECTED,
    NOT_FOUND_SELECTED,
    NO_FILTERS,
}

data class OnboardingScenario(val cards: List<OnboardingCard>)

data class OnboardingCard(val gameId: Long, val event: OnboardingEvent, val sport: OnboardingSport, val champName: String)

data class OnboardingEvent(
    val id: Long,
    val coef: Double,
    val initialCoef: Double,
    val coefView: String,
    val params: Map<String, String>,
    val market: OnboardingMarket,
    val groupId: Long,
)

data class OnboardingMarket(val name: String)

data class OnboardingSport(val id: Int)

/**
 * The response forms keep their fields nullable, while their data class counterparts hold non-null
 * values.
 */
class OnboardingScenarioResponse(val cards: List<OnboardingCard>?)

data class GameBet(val id: Long, val coef: Double, val coefView: String)

data class GameBets(val gameId: Long, val bets: List<GameBet>)

class GameBetsResponse(val gameId: Long?, val bets: List<GameBet>?)

data class SwipeXCardUiModel(val title: String, val subtitle: String, val coef: String, val market: String, val bet: String, val isLight: Boolean)
