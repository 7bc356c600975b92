package org.galtalin.swipex.impl.presentation.onboarding

import android.content.Context
import com.google.gson.Gson
import org.galtalin.app_start.impl.presentation.command.resolve.ResolveDomainCommand
import org.galtalin.swipex.impl.domain.model.*
import resources.R

class SwipeXOnboardingRepository(private val context: Context, private val gson: Gson) {
    private fun <T> read(id: Int, type: Class<T>): T = context.resources.openRawResource(id).reader().use { gson.fromJson(it, type) }

    class ScenarioDataSource(val ruScenario: Lazy<OnboardingScenarioResponse>, val defaultScenario: Lazy<OnboardingScenarioResponse>)

    class BetsDataSource(bets: Lazy<Array<GameBetsResponse>>) {
        val firstGameBets = lazy { bets.value[0] }
        val secondGameBets = lazy { bets.value[1] }
        val thirdGameBets = lazy { bets.value[2] }
    }

    val scenarioDataSource = ScenarioDataSource(
        lazy { read(R.raw.swipex_onboarding_ru, OnboardingScenarioResponse::class.java) },
        lazy { read(R.raw.swipex_onboarding, OnboardingScenarioResponse::class.java) },
    )
    val betsDataSource = BetsDataSource(lazy { read(R.raw.swipex_onboarding_bets, Array<GameBetsResponse>::class.java) })
}

class GetOnboardingCardsUseCase(val repository: SwipeXOnboardingRepository, val localeProvider: ResolveDomainCommand.LocaleProvider)
