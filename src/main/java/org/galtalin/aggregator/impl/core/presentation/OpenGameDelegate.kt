/*
 * Routes a game tap to either a warning action or a navigation event. Each public entry point
 * starts its own coroutine through launchSafe and passes failures to the caller's callOnError.
 * Id-based clicks load the game and then run one shared balance check, checkAndLaunchGame. That
 * check picks a single outcome from the aggregator balance and the game's flags. The overload that
 * takes a Game object checks only connectivity and a feature toggle, and skips the balance check.
 */
package org.galtalin.aggregator.impl.core.presentation

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import org.galtalin.aggregator.api.model.Game
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.feature.office.test_section.api.domain.models.FeatureToggleType
import org.galtalin.ui_core.utils.internet.InternetConnectionProvider
import org.galtalin.ui_core.utils.launchSafe

/**
 * All work runs on the injected scope, and warnings go to viewActions, so a caller can see errors
 * only through its callOnError.
 */
internal class OpenGameDelegate @Inject constructor(
    private val scope: CoroutineScope,
    private val viewActions: BroadcastFlow<Any>,
    private val gamesScenario: GamesScenario,
    private val favoritesUseCase: FavoritesUseCase,
    private val gameCheckHolder: GameCheckHolder,
    private val bonusRestrictionUseCase: BonusRestrictionUseCase,
    private val primaryBalanceUseCase: GetPrimaryBalanceUseCase,
    private val balanceScenario: BalanceScenario,
    private val balanceRepository: BalancesRepository,
    private val currentGameWork: GameCheckWorkerInstaller,
    private val featureToggle: FeatureToggleUseCase,
    private val navigator: Router,
    private val internetConnectionProvider: InternetConnectionProvider,
) {

    fun onGameClick(
        gameId: Long,
        gameMetricsUid: String,
        subCategoryId: Int,
        callOnError: (Throwable) -> Unit,
    ) {
        // An id equal to Long.MIN_VALUE returns before any coroutine starts, so no lookup is made
        // and callOnError is never called.
        if (gameId == Long.MIN_VALUE) return
        scope.launchSafe(
            block = { openGame(gamesScenario.getGame(gameId), gameMetricsUid, subCategoryId, callOnError) },
            onError = callOnError
        )
    }

    fun onGameClickCheckGame(
        gameId: Long,
        gameMetricsUid: String,
        subCategoryId: Int,
        callOnError: (Throwable) -> Unit,
    ) {
        if (gameId == Long.MIN_VALUE) return
        // This path takes the game from gameCheckHolder and passes its productId on, while the
        // other id path reaches launchGame with a null productId.
        scope.launchSafe(
            block = {
                val game = gameCheckHolder.getGame(gameId)
                launchGame(game, game.productId, gameMetricsUid, subCategoryId, callOnError)
            },
            onError = callOnError
        )
    }

    /**
     * A null game is dropped without a coroutine or error. Called from onGameClick, this starts a
     * second coroutine, so the outer one ends at once and the inner one reports its own failures.
     */
    fun openGame(
        game: Game?,
        gameMetricsUid: String,
        subCategoryId: Int,
        callOnError: (Throwable) -> Unit,
    ) {
        if (game != null) {
            scope.launchSafe(
                block = { launchGame(game, null, gameMetricsUid, subCategoryId, callOnError) },
                onError = callOnError
            )
        }
    }

    /**
     * Only reorders the arguments for checkAndLaunchGame.
     */
    private suspend fun launchGame(
        game: Game,
        productId: Long?,
        gameMetricsUid: String,
        subCategoryId: Int,
        callOnError: (Throwable) -> Unit,
    ) {
        checkAndLaunchGame(game, subCategoryId, productId, gameMetricsUid, callOnError)
    }

    private suspend fun checkAndLaunchGame(
        game: Game,
        subCategoryId: Int,
        productId: Long?,
        gameMetricsUid: String,
        callOnError: (Throwable) -> Unit,
    ) {
        // Runs before the balance lookup. If it throws, the block stops with no warning or
        // navigation.
        favoritesUseCase.checkGame(game.id)
        // A failed or null balance lookup never navigates. It sends SignInRequiredWarning
        // instead.
        runCatching { balanceRepository.getBalance(BalanceScreenType.AGGREGATOR) }.getOrNull()?.let {
            val isBonus = it.typeAccount.isBonus
            // The first matching branch wins. For example, needTransfer on a bonus account gives
            // BonusTransferWarning even when noLoyalty is also set. needTransfer on a non-bonus
            // account skips the first three branches and navigates with the current balance id.
            when {
                game.needTransfer && isBonus -> viewActions.send(BonusTransferWarning)
                !game.needTransfer && bonusRestrictionUseCase() -> {
                    // Offers switching to the primary balance before the game is opened
                    viewActions.send(SwitchToPrimaryOffer {
                        // This call is deferred in a callback, so no balance switch or navigation
                        // happens until SwitchToPrimaryOffer invokes it.
                        changeBalanceToPrimary(game, subCategoryId, it.id, productId, gameMetricsUid, callOnError)
                    })
                }

                game.noLoyalty && isBonus -> viewActions.send(NoLoyaltyWarning(game))
                else -> navigator().navigate(
                    OpenGameEvent(
                        game,
                        productId,
                        it.id,
                        subCategoryId,
                        gameMetricsUid
                    )
                )
            }
        } ?: viewActions.send(SignInRequiredWarning)
    }

    /**
     * Only the first value of the connection flow counts. Offline sends NoConnectionWarning, demo
     * mode navigates to GameCheckEvent with a null productId, and anything else opens
     * GamesListFactory.
     */
    fun onGameClick(
        game: Game,
        subCategoryId: Int,
        needCheckGame: Boolean,
        bonusGame: Boolean,
        gameMetricsUid: String,
        callOnError: (Throwable) -> Unit,
    ) {
        scope.launchSafe(
            block = {
                when {
                    !internetConnectionProvider().first() ->
                        viewActions.send(NoConnectionWarning)

                    featureToggle(FeatureToggleType.AGGREGATOR_DEMO_MODE) ->
                        navigator().navigate(
                            GameCheckEvent(
                                game, null, subCategoryId, needCheckGame, bonusGame,
                                gameMetricsUid
                            )
                        )

                    else -> navigator().navigate(
                        GamesListFactory(callOnError, game, subCategoryId, gameMetricsUid = gameMetricsUid)
                    )
                }
            },
            onError = callOnError
        )
    }

    private fun changeBalanceToPrimary(
        game: Game,
        subCategoryId: Int,
        balanceId: Long,
        productId: Long?,
        gameMetricsUid: String,
        callOnError: (Throwable) -> Unit,
    ) {
        // The primary balance is stored for the aggregator screen before navigation, so
        // OpenGameEvent carries primaryBalance.id. If the lookup or store throws, no navigation
        // happens.
        scope.launchSafe(
            block = {
                val primaryBalance = primaryBalanceUseCase.getPrimaryBalance()
                balanceScenario.setBalance(BalanceScreenType.AGGREGATOR, primaryBalance)
                navigator().navigate(
                    OpenGameEvent(
                        game,
                        productId,
                        primaryBalance.id,
                        subCategoryId,
                        gameMetricsUid
                    )
                )
            },
            onError = callOnError
        )
    }
}
