/*
 * Fills the onboarding UI state with ready card models, then moves the flow to the swipe-left
 * stage. A scenario chosen by locale is mapped to cards. Each card takes its coefficient from a
 * matching bet, if any, and then gets a market name, group name, theme flag, balance and
 * championship title before becoming a UI model. All card work runs inside one uiState.update
 * call.
 */
package org.galtalin.swipex.impl.presentation.onboarding

import betmappers.toGameBets
import cardmappers.toCardUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import marketnames.buildMarketName
import org.galtalin.aggregator.game.impl.gameslist.presentation.isDarkTheme
import org.galtalin.betting.core.common.models.MarketEntryName
import org.galtalin.onexcore.themes.Theme
import resources.R
import scenariomappers.toOnboardingScenario

internal class SwipeXOnboardingViewModelLoadCards(
    private val viewModel: SwipeXOnboardingViewModel,
) {
    suspend operator fun invoke(continuation: CoroutineScope) {
        // Theme and balance are read once, before the update, and every card shares them.
        val isLightTheme = !isDarkTheme(viewModel.getThemeUseCase, Theme.Companion)
        val balance = viewModel.scenarioUseCase(0L)

        // MutableStateFlow.update may run this lambda again if the state changes concurrently, so
        // the data-source reads and use-case calls inside it can repeat.
        viewModel.uiState.update { state ->
            val cardsUseCase = viewModel.getOnboardingCardsUseCase
            val repository = cardsUseCase.repository
            // Only an exact ru_RU locale, ignoring case, selects the Russian scenario; any other
            // locale gets the default one.
            val isRussian = cardsUseCase.localeProvider.getLocale().equals("ru_RU", ignoreCase = true)
            val scenarioDataSource = repository.scenarioDataSource
            val scenarioResponse = if (isRussian) {
                scenarioDataSource.ruScenario.value
            } else {
                scenarioDataSource.defaultScenario.value
            }
            val scenario = scenarioResponse.toOnboardingScenario()
            val betsDataSource = repository.betsDataSource
            val gamesBets = listOf(
                betsDataSource.firstGameBets.value,
                betsDataSource.secondGameBets.value,
                betsDataSource.thirdGameBets.value,
            ).map { it.toGameBets() }

            // Cards take the coefficients of the matching bets, when there are any
            val cards = scenario.cards.map { card ->
                val bet = gamesBets.firstOrNull { it.gameId == card.gameId }
                    ?.bets
                    ?.firstOrNull { it.id == card.event.id }
                // Example: a card with gameId 2 and event id 7 looks for the first game with
                // gameId 2, then for its first bet with id 7. If either lookup fails, the card
                // stays as it was. A match sets both coef and initialCoef to the bet's value.
                if (bet != null) {
                    card.copy(
                        event = card.event.copy(
                            coef = bet.coef,
                            initialCoef = bet.coef,
                            coefView = bet.coefView,
                        ),
                    )
                } else {
                    card
                }
            }

            state.copy(
                cards = cards.map { card ->
                    val market = runCatching { viewModel.getMarketUseCase(card.event.id) }.getOrNull()
                    val event = card.event
                    // A failed or missing market lookup gives an empty name, a null type and id
                    // 0L. A coef whose text does not parse gives a null BigDecimal.
                    val marketName = buildMarketName(
                        market?.name ?: "",
                        event.params.keys,
                        event.params.values,
                        market?.type,
                        viewModel.testRepository.dataSource.isNewMarkets(),
                        event.coef.toString().toBigDecimalOrNull(),
                        event.market.name,
                        card.sport.id.toLong(),
                        market?.id ?: 0L,
                        MarketEntryName.SWIPEX_ONBOARDING,
                        viewModel.remoteConfig.value.marketParamsEnabled,
                        viewModel.testRepository.isMarketIdsShown(),
                    )
                    val groupName = viewModel.getGroupNameUseCase(event.groupId)
                    // An empty championship name is replaced by the main_game string.
                    card.toCardUiModel(
                        isLightTheme,
                        balance.money,
                        balance.currencySymbol,
                        card.champName.ifEmpty { viewModel.resourceManager.getString(R.string.main_game) },
                        groupName,
                        marketName,
                        viewModel.settings,
                    )
                },
            )
        }

        // Runs only after update returns, so the next stage sees the loaded cards.
        viewModel.proceedSwipeLeftStage()
    }
}
