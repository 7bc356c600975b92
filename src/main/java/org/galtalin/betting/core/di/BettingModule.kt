/*
 * Builds and holds the betting object graph on top of AppComponent. Repositories and data sources
 * are lazy and created once per module on first use. couponViewModel and quickBetViewModel make a
 * new view model on each call around those shared instances. Account data is not stored here: the
 * lambdas passed to the view models read the profile and the primary balance from the component
 * each time they run.
 */
package org.galtalin.betting.core.di

import coeftype.GetCoefViewTypeUseCaseImpl
import entrypoint.EntryPointType
import fatmanlogger.QuickBetFatmanLoggerImpl
import kotlinx.coroutines.CoroutineScope
import logitems.ScreenValueLogItem
import org.galtalin.balance.model.BalanceModel
import org.galtalin.bet_constructor.impl.core.domain.GetUserIdLineRestrictedUseCase
import org.galtalin.bethistory.edit_coupon.domain.usecases.EditCouponRepository
import org.galtalin.betting.core.dictionaries.DictionariesDb
import org.galtalin.betting.core.dictionaries.event.data.repository.DictionaryLocalDataSource
import org.galtalin.betting.core.dictionaries.event.data.repository.EventGroupRepositoryImpl
import org.galtalin.betting.core.dictionaries.event.data.repository.EventRepositoryImpl
import org.galtalin.betting.core.dictionaries.sport.data.SportRepositoryImpl
import org.galtalin.betting.core.make_bet.data.repository.DefaultBetSumLocalDataSource
import org.galtalin.betting.core.make_bet.data.repository.DefaultBetSumRepositoryImpl
import org.galtalin.betting.core.make_bet.data.repository.MakeBetRemoteDataSource
import org.galtalin.betting.core.make_bet.data.repository.MakeBetRepositoryImpl
import org.galtalin.betting.event_card.presentation.delegates.GameCardViewModelDelegateImpl
import org.galtalin.client1.di.AppComponent
import org.galtalin.coef_type.impl.data.CoefViewPrefsRepositoryImpl
import org.galtalin.coef_type.impl.data.CoefViewTypeRepositoryImpl
import org.galtalin.core.domain.CoroutineDispatchers
import org.galtalin.coupon.impl.make_bet.data.repository.MultiSingleBetRemoteDataSource
import org.galtalin.coupon.impl.presentation.BetAccount
import org.galtalin.coupon.impl.presentation.CouponViewModel
import org.galtalin.favorites.core.domain.usecase.ToggleFavoriteUseCase
import org.galtalin.onexcore.data.configs.TypeAccount
import org.galtalin.quickbet.impl.data.QuickBetRepository
import org.galtalin.quickbet.impl.presentation.QuickBetViewModel
import prefs.PreferenceStore
import resources.ResourceProviderImpl
import scenario.CouponRepository
import scenario.CouponScenarioImpl
import stubs.betting.BetBackendStub
import tracking.AccountSettingsAnalytics
import tracking.BetClickAnalyticsImpl
import tracking.GameCardAnalytics
import userinfo.UserInfoProvider
import org.galtalin.coupon.impl.make_bet.data.repository.MakeBetRepositoryImpl as MultiSingleBetRepositoryImpl

/** The betting part of the object graph: dictionaries, coupon, bets, bet settings and the game-card clicks. */
class BettingModule(private val component: AppComponent) {
    private val context get() = component.application
    /**
     * The stub backend is created on first use and shared by every remote data source here.
     */
    val betBackend by lazy { BetBackendStub(component.sessionBackend, component.balanceBackend, component.seed) }
    /**
     * One SQLite helper is shared by the sport, event and event group repositories.
     */
    val dictionariesDb by lazy { DictionariesDb(context) }
    val sportRepository by lazy { SportRepositoryImpl(dictionariesDb, component.gson) }
    /**
     * The table names must match the ones DictionariesDb creates.
     */
    val eventRepository by lazy { EventRepositoryImpl(DictionaryLocalDataSource(dictionariesDb, "events")) }
    val eventGroupRepository by lazy { EventGroupRepositoryImpl(DictionaryLocalDataSource(dictionariesDb, "event_groups")) }
    /**
     * Each preference-backed repository uses its own store name, so their keys stay apart.
     */
    val coefViewPrefsRepository by lazy { CoefViewPrefsRepositoryImpl(PreferenceStore(context, "coef_type")) }
    val coefViewTypeRepository by lazy { CoefViewTypeRepositoryImpl(coefViewPrefsRepository) }
    val couponRepository by lazy { CouponRepository() }
    val editCouponRepository by lazy { EditCouponRepository() }
    /**
     * The remote data source gets the backend wrapped in lazy, so the backend is only built when a
     * request needs it.
     */
    val makeBetRepository by lazy { MakeBetRepositoryImpl(MakeBetRemoteDataSource(lazy { betBackend }), component.getTokenUseCase, component.appSettingsProvider) }
    val multiSingleBetRepository by lazy {
        MultiSingleBetRepositoryImpl(MultiSingleBetRemoteDataSource(lazy { betBackend }), component.getTokenUseCase, component.appSettingsProvider)
    }
    /**
     * The default bet sum store serializes with the component's Gson.
     */
    val defaultBetSumRepository by lazy { DefaultBetSumRepositoryImpl(DefaultBetSumLocalDataSource(PreferenceStore(context, "default_bet_sum"), component.gson)) }
    val quickBetRepository by lazy { QuickBetRepository(PreferenceStore(context, "quick_bet")) }
    /**
     * The user info provider asks the backend with the token current at each call, not one taken
     * at construction.
     */
    val getUserIdLineRestrictedUseCase by lazy {
        GetUserIdLineRestrictedUseCase(UserInfoProvider { betBackend.userInfo(component.tokenDataSource.getToken()) })
    }

    /**
     * Takes the first balance with account type PRIMARY from a fresh update; its id and currency
     * symbol feed the bet account and the quick bet currency below.
     */
    private suspend fun primaryBalance(): BalanceModel = component.updateBalanceUseCase().first { it.typeAccount == TypeAccount.PRIMARY }

    /**
     * The account lambda combines the profile id, converted to Long, with the primary balance id,
     * and onBalanceChanged reloads balances through the component.
     */
    fun couponViewModel() = CouponViewModel(
        couponRepository,
        makeBetRepository,
        multiSingleBetRepository,
        account = { BetAccount(component.getProfileUseCase(false).id.toLong(), primaryBalance().id) },
        onBalanceChanged = { component.updateBalanceUseCase() },
    )

    /**
     * The trailing lambda supplies the primary balance's currency symbol each time it is called.
     */
    fun quickBetViewModel() = QuickBetViewModel(
        quickBetRepository,
        AccountSettingsAnalytics(component.analytics),
        QuickBetFatmanLoggerImpl(component.fatmanLogger),
        CoroutineDispatchers(),
    ) { primaryBalance().currencySymbol }

    /** The game-card clicks of a screen of [entryPointType] that shows event cards, in its [scope]. */
    fun gameCardDelegate(scope: CoroutineScope, entryPointType: EntryPointType) = GameCardViewModelDelegateImpl(
        scope,
        entryPointType,
        CouponScenarioImpl(couponRepository),
        editCouponRepository,
        GetCoefViewTypeUseCaseImpl(coefViewTypeRepository),
        GameCardAnalytics(component.analytics),
        BetClickAnalyticsImpl { screen, event, param -> component.fatmanLogger.log(screen, event, setOf(ScreenValueLogItem(param))) },
        ResourceProviderImpl(context),
        component.remoteConfigUseCase,
        ToggleFavoriteUseCase.inFavorites({ component.backend.remoteFavorites }, limit = 10),
    )
}
