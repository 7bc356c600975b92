/*
 * Starts or refreshes the loading of each section of the dynamic top screen. After two awaited
 * load phases, it resets the error status and the refresh flag. It then walks the section list of
 * the current DynamicTopState in order. For each section kind it checks config flags and the
 * running job, and marks the section LoadingState when its state is still a LoadingFlag. It then
 * starts a coroutine that fills the section: flow sections collect a use case flow on
 * viewModelScope plus the io dispatcher and pass emissions to on...Loaded and failures to
 * on...Error, while the rest call a load...Content function inside launchSafe, launchCatching or
 * launchCatchingExceptions.
 */
package org.galtalin.top.dynamic.impl.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.plus
import org.galtalin.onexcore.BadDataResponseException
import org.galtalin.onexcore.utils.flows.retryWithDelay
import org.galtalin.top.core.presentation.model.TopLottieModel.LottieErrorType
import org.galtalin.top.core.utils.flow.launchCatchingExceptions
import org.galtalin.ui_core.utils.launchCatching
import org.galtalin.ui_core.utils.launchSafe
import org.galtalin.ui_core.utils.launchWithErrorHandling
import org.galtalin.uikit.utils.cancelJob
import sectionstate.isEmpty
import topmodel.AggregatorBannerSection
import topmodel.AggregatorCardListSection
import topmodel.AggregatorCategoriesSection
import topmodel.AggregatorCategoriesUpdate
import topmodel.AggregatorMonthProvidersSection
import topmodel.AggregatorMonthProvidersUpdate
import topmodel.AggregatorPromoGamesSection
import topmodel.AggregatorPromoGamesUpdate
import topmodel.AggregatorRecommendedSection
import topmodel.AggregatorRecommendedUpdate
import topmodel.AggregatorTournamentSection
import topmodel.AggregatorTournamentUpdate
import topmodel.BannerTapeSection
import topmodel.BannerTapeUpdate
import topmodel.ContentState
import topmodel.CyberChampsFirstUpdate
import topmodel.CyberChampsSecondUpdate
import topmodel.CyberChampsSection
import topmodel.CyberDisciplinesSection
import topmodel.CyberDisciplinesUpdate
import topmodel.CyberPopularLineSection
import topmodel.CyberPopularLineUpdate
import topmodel.CyberPopularLiveSection
import topmodel.CyberPopularLiveUpdate
import topmodel.DynamicTopState
import topmodel.EmptyState
import topmodel.Error
import topmodel.LoadingFlag
import topmodel.LoadingState
import topmodel.SpecialEventsSection
import topmodel.SpecialEventsUpdate
import topmodel.SportChampsLiveSection
import topmodel.SportChampsLiveUpdate
import topmodel.SportFilterTapeSection
import topmodel.SportFilterTapeUpdate
import topmodel.SportGamesLineSection
import topmodel.SportGamesLineUpdate
import topmodel.SportGamesLiveInitSection
import topmodel.SportGamesLiveSection
import topmodel.SportGamesLiveUpdate
import topmodel.VirtualGamesSection
import topmodel.VirtualGamesUpdate

/**
 * Suspends in the two await calls before any section starts. State is read again through
 * getCurrentState() at each step rather than captured once, so a branch sees updates sent by
 * branches handled earlier in the same loop. Each read is cast to DynamicTopState, so the view
 * model state is expected to be of that type.
 */
internal suspend fun DynamicTopViewModel.launchContentReceiving() {
    // Both waits finish, in this order, before anything below runs, so no section job starts while
    // the earlier load phases are pending.
    awaitInitialLoad()
    awaitSecondLoad()

    // Clears the error type shown through the Lottie model before the sections reload.
    updateLottieStatus(LottieErrorType.NO_ERROR)

    // Stops a pending content reload job and drops the refreshing flag, so a refresh in progress
    // ends once section loading begins here.
    contentReloadJob.cancelJob()
    refreshStateHolder.update { it.copy(isRefreshing = false) }

    // Sections are handled in the order the state lists them. Each branch either skips with
    // continue or starts one job and moves on without waiting for it. A section matched by no
    // branch reaches else and throws NoWhenBranchMatchedException, which ends the loop and leaves
    // the later sections unstarted.
    for (section in (getCurrentState() as DynamicTopState).sections) {
        when (section) {
            SportFilterTapeSection -> {
                // Skipped entirely when the filter tape is off in config, and no Loading update is
                // sent in that case.
                if (!((getCurrentState() as DynamicTopState).config).sportFilterTapeEnabled) continue
                // LoadingState is sent only while the section still holds its LoadingFlag, so a
                // section already showing content keeps it while fresh data loads. The same
                // pattern repeats in most branches below.
                if ((getCurrentState() as DynamicTopState).sportFilterTape.state is LoadingFlag) {
                    updateSection(SportFilterTapeUpdate(LoadingState))
                }
                // The previous tape collector is cancelled before its replacement is started and
                // stored in the same field.
                sportFilterTapeJob.cancelJob()
                // The flow for the configured sportFilterId passes through retryWithDelay with the
                // arguments shown before onEach, so onSportFilterTapeError only receives what that
                // operator lets through.
                sportFilterTapeJob = observeScenario.sportFilterTapeUseCase(
                    ((getCurrentState() as DynamicTopState).config).sportFilterId
                ).retryWithDelay("$observeScenario.invoke", 3, 3L)
                    .onEach { tape ->
                        onSportFilterTapeLoaded(tape)
                    }.launchWithErrorHandling(viewModelScope + coroutineDispatchers.io) { throwable ->
                        onSportFilterTapeError(throwable)
                    }
            }

            BannerTapeSection -> {
                // Banners load only when the section state is not empty by sectionstate.isEmpty.
                // Even then, all four config checks must pass: not hidden, not restricted, has
                // banners, and enabled.
                if (!(getCurrentState() as DynamicTopState).bannerTape.isEmpty()) {
                    val config = (getCurrentState() as DynamicTopState).config
                    if (!config.bannerTapeHidden && !config.isRestricted && config.hasBanners && config.bannerTapeEnabled) {
                        if ((getCurrentState() as DynamicTopState).bannerTape.state is LoadingFlag) {
                            updateSection(BannerTapeUpdate(LoadingState))
                        }
                        bannerTapeJob.cancelJob()
                        // The named job runs loadBannerTapeContent on the io dispatcher, and
                        // launchSafe hands failures to processCommonNotFoundException.
                        bannerTapeJob = viewModelScope.launchSafe(
                            name = "DynamicTopViewModel.loadBannerTape",
                            dispatcher = coroutineDispatchers.io,
                            onError = ::processCommonNotFoundException
                        ) {
                            loadBannerTapeContent()
                        }
                    }
                }
            }

            // Delegates to sportGamesLiveInit, with no guards applied here.
            SportGamesLiveInitSection -> sportGamesLiveInit()

            SpecialEventsSection -> {
                // Here the check is the reverse of the banner branch: an empty section state means
                // nothing is loaded.
                if ((getCurrentState() as DynamicTopState).specialEvents.isEmpty()) continue
                // Events are kept only when their location contains 2. A null result from the
                // provider marks the section Error and moves to the next section. For example,
                // three returned events with none matching give an empty list, which falls through
                // to EmptyState.
                val events = swipeRefreshProvider.getSpecialEvents()?.filter { event ->
                    event.location.contains(2)
                } ?: run { updateSection(SpecialEventsUpdate(Error)); continue }
                if (events.isNotEmpty()) {
                    updateSection(SpecialEventsUpdate(ContentState, events))
                    continue
                }
                // Reached only when filtering left no events, so the section shows EmptyState with
                // an empty list rather than Error.
                updateSection(SpecialEventsUpdate(EmptyState, emptyList()))
            }

            SportGamesLiveSection -> {
                // A live games job that is still running is left alone rather than restarted. With
                // a null job the isActive test is not true, so the first call starts one.
                if (sportGamesLiveJob?.isActive == true) continue
                if ((getCurrentState() as DynamicTopState).sportGamesLive.state is LoadingFlag) {
                    updateSection(SportGamesLiveUpdate(LoadingState))
                }
                // The first argument tells the use case whether the section already shows
                // ContentState, alongside the stream and new-games flags from config. The line
                // games branch passes the same three inputs.
                sportGamesLiveJob = getFilteredIdList.getLiveGamesUseCase(
                    (getCurrentState() as DynamicTopState).sportGamesLive.state is ContentState,
                    ((getCurrentState() as DynamicTopState).config).streamGamesEnabled,
                    ((getCurrentState() as DynamicTopState).config).hasNewGames
                ).onEach { games ->
                    onSportGamesLiveLoaded(games)
                }.launchWithErrorHandling(viewModelScope + coroutineDispatchers.io) { throwable ->
                    onSportGamesLiveError(throwable)
                }
            }

            SportGamesLineSection -> {
                if (sportGamesLineJob?.isActive == true) continue
                if ((getCurrentState() as DynamicTopState).sportGamesLine.state is LoadingFlag) {
                    updateSection(SportGamesLineUpdate(LoadingState))
                }
                // Line games come from getFilteredIdListUseCase invoked directly, whereas live
                // games use getLiveGamesUseCase on getFilteredIdList.
                sportGamesLineJob = getFilteredIdListUseCase(
                    (getCurrentState() as DynamicTopState).sportGamesLine.state is ContentState,
                    ((getCurrentState() as DynamicTopState).config).streamGamesEnabled,
                    ((getCurrentState() as DynamicTopState).config).hasNewGames
                ).onEach { games ->
                    onSportGamesLineLoaded(games)
                }.launchWithErrorHandling(viewModelScope + coroutineDispatchers.io) { throwable ->
                    onSportGamesLineError(throwable)
                }
            }

            SportChampsLiveSection -> {
                if (sportChampsLiveJob?.isActive == true) continue
                sportChampsLiveJob.cancelJob()
                if ((getCurrentState() as DynamicTopState).sportChampsLive.state is LoadingFlag) {
                    updateSection(SportChampsLiveUpdate(LoadingState))
                }
                // Only one input is passed here: whether the champs section already shows
                // ContentState.
                sportChampsLiveJob = getMarketGroupChampsIdListUseCase(
                    (getCurrentState() as DynamicTopState).sportChampsLive.state is ContentState
                ).onEach { champs ->
                    onSportChampsLiveLoaded(champs)
                }.launchWithErrorHandling(viewModelScope + coroutineDispatchers.io) { throwable ->
                    onSportChampsLiveError(throwable)
                }
            }

            AggregatorRecommendedSection -> {
                if (aggregatorRecommendedJob?.isActive == true) continue
                val config = (getCurrentState() as DynamicTopState).config
                // This aggregator section loads only when the aggregator is enabled and not
                // blocked; otherwise its state is left as it is.
                if (config.aggregatorEnabled && !config.aggregatorBlocked) {
                    if ((getCurrentState() as DynamicTopState).aggregatorRecommended.state is LoadingFlag) {
                        updateSection(AggregatorRecommendedUpdate(LoadingState))
                    }
                    aggregatorRecommendedJob.cancelJob()
                    // The same use case is called with the booleans reversed, true then false, in
                    // the virtual games branch below.
                    aggregatorRecommendedJob = getAggregatorBonusGamesIdListUseCase(false, true)
                        .onEach { games ->
                            onAggregatorRecommendedLoaded(games)
                        }.launchWithErrorHandling(viewModelScope + coroutineDispatchers.io) { throwable ->
                            onAggregatorRecommendedError(throwable)
                        }
                }
            }

            // Card list and banner loading live in aggregatorCardList and aggregatorBanner, called
            // without guards here.
            AggregatorCardListSection -> aggregatorCardList()

            AggregatorBannerSection -> aggregatorBanner()

            AggregatorTournamentSection -> {
                if (aggregatorTournamentJob?.isActive == true) continue
                val config = (getCurrentState() as DynamicTopState).config
                if (config.aggregatorEnabled && !config.aggregatorBlocked) {
                    if ((getCurrentState() as DynamicTopState).aggregatorTournament.state is LoadingFlag) {
                        updateSection(AggregatorTournamentUpdate(LoadingState))
                    }
                    // No cancelJob comes before this assignment, because the isActive guard above
                    // means the job being replaced is null or no longer active.
                    aggregatorTournamentJob = getAggregatorTournamentsUseCase()
                        .onEach { tournaments ->
                            onAggregatorTournamentLoaded(tournaments)
                        }.launchWithErrorHandling(viewModelScope + coroutineDispatchers.io) { throwable ->
                            onAggregatorTournamentError(throwable)
                        }
                }
            }

            AggregatorCategoriesSection -> {
                // Like banners, categories load only when their section state is not empty, and
                // only with the aggregator enabled and not blocked.
                if (!(getCurrentState() as DynamicTopState).aggregatorCategories.isEmpty()) {
                    val config = (getCurrentState() as DynamicTopState).config
                    if (config.aggregatorEnabled && !config.aggregatorBlocked) {
                        if ((getCurrentState() as DynamicTopState).aggregatorCategories.state is LoadingFlag) {
                            updateSection(AggregatorCategoriesUpdate(LoadingState))
                        }
                        aggregatorCategoriesJob.cancelJob()
                        // Follows the banner tape pattern, with processCommonNotFoundException
                        // handling failures.
                        aggregatorCategoriesJob = viewModelScope.launchSafe(
                            name = "DynamicTopViewModel.loadAggregatorCategories",
                            dispatcher = coroutineDispatchers.io,
                            onError = ::processCommonNotFoundException
                        ) {
                            loadAggregatorCategoriesContent()
                        }
                    }
                }
            }

            AggregatorMonthProvidersSection -> {
                if (!(getCurrentState() as DynamicTopState).aggregatorMonthProviders.isEmpty()) {
                    val config = (getCurrentState() as DynamicTopState).config
                    // Month providers also require an unrestricted config. This is the only
                    // aggregator branch here that checks isRestricted.
                    if (config.aggregatorEnabled && !config.isRestricted && !config.aggregatorBlocked) {
                        if ((getCurrentState() as DynamicTopState).aggregatorMonthProviders.state is LoadingFlag) {
                            // The update takes a second argument of null next to LoadingState, as
                            // the promo games update does.
                            updateSection(AggregatorMonthProvidersUpdate(LoadingState, null))
                        }
                        aggregatorMonthProvidersJob.cancelJob()
                        // Uses launchCatchingExceptions instead, passing
                        // onAggregatorMonthProvidersError as the handler and a list holding
                        // BadDataResponseException.
                        aggregatorMonthProvidersJob = viewModelScope.launchCatchingExceptions(
                            coroutineDispatchers.io,
                            { throwable -> onAggregatorMonthProvidersError(throwable) },
                            listOf(BadDataResponseException::class.java)
                        ) {
                            loadAggregatorMonthProvidersContent()
                        }
                    }
                }
            }

            AggregatorPromoGamesSection -> {
                if (aggregatorPromoGamesJob?.isActive == true) continue
                val config = (getCurrentState() as DynamicTopState).config
                if (config.aggregatorEnabled && !config.aggregatorBlocked) {
                    if ((getCurrentState() as DynamicTopState).aggregatorPromoGames.state is LoadingFlag) {
                        updateSection(AggregatorPromoGamesUpdate(LoadingState, null))
                    }
                    // The config's promoGamesFilter is the only input passed to the promo games
                    // use case.
                    aggregatorPromoGamesJob = getPromoGamesIdListUseCase(
                        ((getCurrentState() as DynamicTopState).config).promoGamesFilter
                    ).onEach { promoGamesItems ->
                        onAggregatorPromoGamesLoaded(promoGamesItems)
                    }.launchWithErrorHandling(viewModelScope + coroutineDispatchers.io) { throwable ->
                        onAggregatorPromoGamesError(throwable)
                    }
                }
            }

            VirtualGamesSection -> {
                if (virtualGamesJob?.isActive == true) continue
                val config = (getCurrentState() as DynamicTopState).config
                // Virtual games load only while the aggregator is off. With virtualEnabled and
                // aggregatorEnabled both true, nothing happens. With virtualEnabled true and both
                // aggregator flags false, the job starts.
                if (config.virtualEnabled && !config.aggregatorEnabled && !config.aggregatorBlocked) {
                    virtualGamesJob.cancelJob()
                    if ((getCurrentState() as DynamicTopState).virtualGames.state is LoadingFlag) {
                        updateSection(VirtualGamesUpdate(LoadingState))
                    }
                    // As with the sport filter tape, this flow passes through retryWithDelay with
                    // the same two arguments before its results are handled.
                    virtualGamesJob = getAggregatorBonusGamesIdListUseCase(true, false)
                        .retryWithDelay("$this.loadVirtualGames", 3, 3L)
                        .onEach { games ->
                            onVirtualGamesLoaded(games)
                        }.launchWithErrorHandling(viewModelScope + coroutineDispatchers.io) { throwable ->
                            onVirtualGamesError(throwable)
                        }
                }
            }

            CyberDisciplinesSection -> {
                if (cyberDisciplinesJob?.isActive == true) continue

                // Each cyber branch is skipped when cyberEnabled is false in config, and that
                // check comes after the running-job guard.
                if (!((getCurrentState() as DynamicTopState).config).cyberEnabled) continue

                // The computed flag does two things: it triggers LoadingState and it is passed to
                // getCyberDisciplinesScenario.
                val isProgressVisible = (getCurrentState() as DynamicTopState).cyberDisciplines.state is LoadingFlag
                if (isProgressVisible) {
                    updateSection(CyberDisciplinesUpdate(LoadingState))
                }

                cyberDisciplinesJob.cancelJob()
                // Emissions go to onCyberDisciplinesLoaded, and failures of the flow go to
                // onCyberDisciplinesError.
                cyberDisciplinesJob = getCyberDisciplinesScenario(isProgressVisible)
                    .onEach { disciplines ->
                        onCyberDisciplinesLoaded(disciplines)
                    }.launchWithErrorHandling(viewModelScope + coroutineDispatchers.io) { throwable ->
                        onCyberDisciplinesError(throwable)
                    }
            }

            CyberPopularLiveSection -> {
                if (cyberPopularLiveJob?.isActive == true) continue

                if (!((getCurrentState() as DynamicTopState).config).cyberEnabled) continue

                if ((getCurrentState() as DynamicTopState).cyberPopularLive.state is LoadingFlag) {
                    updateSection(CyberPopularLiveUpdate(LoadingState))
                }
                cyberPopularLiveJob.cancelJob()
                // Errors here are printed to the stack trace and the section is switched to the
                // Error state.
                viewModelScope.launchCatching(
                    catchBlock = { throwable ->
                        throwable.printStackTrace()
                        updateSection(CyberPopularLiveUpdate(Error))
                    },
                    context = coroutineDispatchers.io
                ) {
                    // loadCyberPopularLiveContent runs on the io dispatcher, which is passed as
                    // the context of launchCatching.
                    loadCyberPopularLiveContent()
                }
            }

            CyberPopularLineSection -> {
                if (cyberPopularLineJob?.isActive == true) continue

                if (!((getCurrentState() as DynamicTopState).config).cyberEnabled) continue

                if ((getCurrentState() as DynamicTopState).cyberPopularLine.state is LoadingFlag) {
                    updateSection(CyberPopularLineUpdate(LoadingState))
                }
                cyberPopularLineJob.cancelJob()
                // Error handling matches the popular live section: failures are printed and the
                // section is switched to the Error state.
                viewModelScope.launchCatching(
                    catchBlock = { throwable ->
                        throwable.printStackTrace()
                        updateSection(CyberPopularLineUpdate(Error))
                    },
                    context = coroutineDispatchers.io
                ) {
                    // Runs on the io dispatcher like the live variant, under its own catch block.
                    loadCyberPopularLineContent()
                }
            }

            is CyberChampsSection -> {
                // This branch matches by type with is, unlike the object branches above, and one
                // job fills both champs parts.
                if (cyberChampsJob?.isActive == true) continue

                if (!((getCurrentState() as DynamicTopState).config).cyberEnabled) continue

                // Progress shows if either champs part is still at LoadingFlag. For example, first
                // in ContentState and second at LoadingFlag still sets both parts to LoadingState
                // and passes true to getCyberChampsScenario.
                val isProgressVisible = ((getCurrentState() as DynamicTopState).cyberChampsFirst.state is LoadingFlag) ||
                    ((getCurrentState() as DynamicTopState).cyberChampsSecond.state is LoadingFlag)
                if (isProgressVisible) {
                    updateSection(CyberChampsFirstUpdate(LoadingState))
                    updateSection(CyberChampsSecondUpdate(LoadingState))
                }

                cyberChampsJob.cancelJob()
                // The old champs job is cancelled just before this one is stored. Failures of the
                // flow go to onCyberChampsError.
                cyberChampsJob = getCyberChampsScenario(isProgressVisible)
                    .onEach { champs ->
                        onCyberChampsLoaded(champs)
                    }.launchWithErrorHandling(viewModelScope + coroutineDispatchers.io) { throwable ->
                        onCyberChampsError(throwable)
                    }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
