package scenariomappers

import org.galtalin.swipex.impl.domain.model.*

fun OnboardingScenarioResponse.toOnboardingScenario() = OnboardingScenario(cards.orEmpty())
