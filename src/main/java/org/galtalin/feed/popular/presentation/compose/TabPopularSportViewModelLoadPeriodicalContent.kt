/*
 * Starts six separate loads for the popular-sports tab: live items, line items, top live champs,
 * top line champs, live day express and line day express. Each load is a flow collected in the
 * given scope. Before each flow starts, its slice of holder.b's state is reset to LoadingState on
 * an INIT request or when that slice reports shouldReload. Emissions go to a success handler, and
 * failures go to an error handler that also gets the scope. All six flows share that scope, so a
 * handler that cancels it, as topLineChampsError does, stops the other five loads too.
 */
package org.galtalin.feed.popular.presentation.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import loading.shouldReload
import org.galtalin.feed.popular.presentation.compose.models.RequestType
import org.galtalin.ui_core.utils.launchCatching
import popularstate.LoadingState

internal fun TabPopularSportViewModel.loadPeriodicalContent(requestType: RequestType, scope: CoroutineScope){
    // Only RequestType.INIT counts as an initial load; every other type is a refresh, both here
    // and in the isInit flag passed to each scenario.
    val isInit = requestType == RequestType.INIT

    // On a refresh where the slice doesn't need a reload, the old items stay visible until
    // loadLiveItemsSuccess or loadLiveItemsError replaces them.
    if (isInit || currentState().liveItems.shouldReload()) {
        holder.b.update { it.copy(liveItems = LoadingState()) }
    }
    // The loader's isInit, live and extendedMode parameters shadow the outer ones, so the model's
    // screen type and isUpdate (the negation of that isInit) follow what the scenario passes in.
    getLiveItemsScenario.getLiveItems(
        isInit = isInit,
        isLoadMore = false,
        isLive = settings.live,
        isCatalog = false,
        extendedMode = settings.extendedMode,
        loader = { isInit, live, extendedMode ->
            val screenType = if (live) ScreenType.LiveSports else ScreenType.PopularBets
            val model = ItemsModel(
                sportSelectId = 0,
                selectedDates = emptyList(),
                screenType = screenType,
                champSelectId = 0,
                count = 0,
                country = 0,
                gameSelectId = 0,
                sportIds = emptyList(),
                languageId = "",
                catalogType = CatalogType.Versus,
                withDraw = false,
                initRequest = false
            )
            getLiveItemsUseCase(model = model, extendedMode = extendedMode, isUpdate = !isInit)
        }
    ).onEach { loadLiveItemsSuccess(it) }.launchCatching(scope) { loadLiveItemsError(it, scope) }


    // The line items load follows the same pattern, with an identical ItemsModel but its own
    // scenario and use case.
    if (isInit || currentState().lineItems.shouldReload()) {
        holder.b.update { it.copy(lineItems = LoadingState()) }
    }
    getLineItemsScenario.getLineItems(
        isInit = isInit,
        live = settings.live,
        catalog = false,
        extendedMode = settings.extendedMode,
        loader = { isInit, live, extendedMode ->
            val screenType = if (live) ScreenType.LiveSports else ScreenType.PopularBets
            val model = ItemsModel(
                sportSelectId = 0,
                selectedDates = emptyList(),
                screenType = screenType,
                champSelectId = 0,
                count = 0,
                country = 0,
                gameSelectId = 0,
                sportIds = emptyList(),
                languageId = "",
                catalogType = CatalogType.Versus,
                withDraw = false,
                initRequest = false
            )
            getLineItemsUseCase(model = model, extendedMode = extendedMode, isUpdate = !isInit)
        }
    ).onEach { loadLineItemsSuccess(it) }.launchCatching(scope) { loadLineItemsError(it, scope) }


    // Both champs loads share topChampsScenario and differ only in isLive; their loaders ignore
    // any arguments and ask isTopChampsAvailable.
    if (isInit || currentState().topLiveChampsViewState.shouldReload()) {
        holder.b.update { it.copy(topLiveChampsViewState = LoadingState()) }
    }
    // Live champs results go through a new TabPopularSportViewModelLoadTopLiveChamps3 built on
    // each emission, while line champs results go straight to topLineChampsSuccess.
    topChampsScenario.getTopChamps(
        isInit = isInit,
        isLive = true,
        loader = { loadTopLiveChamps() }
    ).onEach { TabPopularSportViewModelLoadTopLiveChamps3(this).invoke(it) }.launchCatching(scope) { topLiveChampsError(it, scope) }


    if (isInit || currentState().topLineChamps.shouldReload()) {
        holder.b.update { it.copy(topLineChamps = LoadingState()) }
    }
    topChampsScenario.getTopChamps(
        isInit = isInit,
        isLive = false,
        loader = { loadTopLineChamps() }
    ).onEach { topLineChampsSuccess(it) }.launchCatching(scope) { topLineChampsError(it, scope) }


    if (isInit || currentState().dayLiveExpressList.shouldReload()) {
        holder.b.update { it.copy(dayLiveExpressList = LoadingState()) }
    }
    // The day express loaders ignore the live argument, because the called function already fixes
    // live or line.
    dayExpress.getDayExpress(
        isInit = isInit,
        live = true,
        extendedMode = settings.extendedMode,
        loader = { isInit, _, extendedMode -> loadDayLiveExpress2() }
    ).onEach { loadDayLiveExpress3(it) }.launchCatching(scope) { dayLiveExpressError(it, scope) }


    if (isInit || currentState().dayExpressList.shouldReload()) {
        holder.b.update { it.copy(dayExpressList = LoadingState()) }
    }
    dayExpress.getDayExpress(
        isInit = isInit,
        live = false,
        extendedMode = settings.extendedMode,
        loader = { isInit, _, extendedMode -> loadDayLineExpress2() }
    ).onEach { loadDayLineExpress3(it) }.launchCatching(scope) { dayLineExpressError(it, scope) }
}
