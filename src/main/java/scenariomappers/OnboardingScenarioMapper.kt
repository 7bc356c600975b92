package scenariomappers

import org.galtalin.swipex.impl.domain.model.OnboardingScenario
import org.galtalin.swipex.impl.domain.model.OnboardingScenarioResponse

fun OnboardingScenarioResponse.toOnboardingScenario() = OnboardingScenario(cards.orEmpty())
