/*
 * Starts the live and line game loads for a query and copies each result into view-model state and
 * into the event card delegate. A blank query goes through the live and line item scenarios, and
 * any other query goes through the search use cases. Each emission joins its own list with the
 * other side's last successful list. An error stores SearchResultError and falls the items
 * provider back to the other side's list. Both outcomes set a shared flag, and checkProgress uses
 * those flags to end loading.
 */
package org.galtalin.search.impl.presentation.sport

import cardevents.ItemsUpdatedEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import org.galtalin.betting.event_card.presentation.delegates.udf.EventCardUdfDelegate
import org.galtalin.ui_core.utils.cache.MemoryAutoCleanCache
import org.galtalin.ui_core.utils.collectWithErrorHandler
import searchstate.SearchResultError
import searchstate.SearchResultSuccess

internal suspend fun SportSearchViewModel.loadGamesByQuery(
    currentScope: CoroutineScope,
    query: String,
) {
    // Cached items are put into state before either flow is built, so the screen has content while
    // the loads run.
    val cachedItems = itemsProvider.items()
    stateHolder.b.update { it.copy(cachedItems = cachedItems) }
    // Shared flags let either emission lambda see the other's progress. Loading ends only after
    // live and line have each emitted or failed at least once.
    val liveLoaded = Ref.BooleanRef()
    val lineLoaded = Ref.BooleanRef()
    val onLiveSuccessEmit = {
        liveLoaded.element = true
        checkProgress(liveLoaded, lineLoaded)
    }
    // A blank query refreshes only if the previous query was not empty. A search compares against
    // the stored query: stored "ab" and new "abc" gives isQueryChanged = true.
    val liveItems = (
            if (query.isBlank())
                liveItemsScenario.load(
                    isRefresh = !currentState().isQueryEmpty,
                    isInitialRequest = false,
                    isLineEnabled = currentConfig().isLineEnabled,
                    isLoadFastExists = true,
                    isLiveSearchEnabled = currentConfig().isLiveSearchEnabled,
                    cachedItemsValidator = { isLiveItemsAvailable() }
                )
            else
                liveSearchUseCase.load(
                    query,
                    isQueryChanged = currentState().query != query,
                    isInitialRequest = true,
                    isLineEnabled = currentConfig().isLineEnabled,
                    isLiveSearchEnabled = currentConfig().isLiveSearchEnabled
                )
            )
        .onEach { items ->
            onLiveSuccessEmit()
            // Only a successful line result counts. An error or any other result adds an empty
            // list, so the event then carries live items alone.
            val lineItems = (currentState().lineItems as? SearchResultSuccess)?.items ?: emptyList()
            (_eventCardDelegate as EventCardUdfDelegate).emit(ItemsUpdatedEvent(items + lineItems))
            stateHolder.b.update { it.copy(liveItems = SearchResultSuccess(items)) }
        }

    liveItems.collectWithErrorHandler(currentScope) { error ->
        error.printStackTrace()
        stateHolder.b.update { it.copy(liveItems = SearchResultError(error)) }
        // With live failed, the items provider is left with only the last successful line list, or
        // an empty list if there is none.
        itemsProvider.items.value = (currentState().lineItems as? SearchResultSuccess)?.items ?: emptyList()
        // A failure still marks live as done, so a failed live load cannot keep the loading state
        // on.
        onLiveSuccessEmit()
        // An expired memory cache cancels currentScope, and with it any other work running in that
        // scope.
        if (error is MemoryAutoCleanCache.CacheExpiredException) currentScope.cancel()
    }

    val onLineSuccessEmit = {
        lineLoaded.element = true
        checkProgress(liveLoaded, lineLoaded)
    }
    // Mirrors the live branch. For a blank query, cached items are dropped on error only when the
    // previous query was non-empty. For a search, isInitialRequest is false here, while the live
    // search passes true.
    val lineItems = (
            if (query.isBlank())
                lineItemsScenario.load(
                    removeCachedItemsOnError = !currentState().isQueryEmpty,
                    isLineEnabled = currentConfig().isLineEnabled,
                    isLoadFastExists = true,
                    isLiveSearchEnabled = currentConfig().isLiveSearchEnabled,
                    cachedItemsValidator = { isLineItemsAvailable() }
                )
            else
                lineSearchUseCase.load(
                    query,
                    isQueryChanged = currentState().query != query,
                    isInitialRequest = false,
                    isLineEnabled = currentConfig().isLineEnabled,
                    isLiveSearchEnabled = currentConfig().isLiveSearchEnabled
                )
            )
        .onEach { items ->
            onLineSuccessEmit()
            // Live items go first, the same order as in the live handler, so every
            // ItemsUpdatedEvent lists live before line.
            val liveItems = (currentState().liveItems as? SearchResultSuccess)?.items ?: emptyList()
            (_eventCardDelegate as EventCardUdfDelegate).emit(ItemsUpdatedEvent(liveItems + items))
            stateHolder.b.update { it.copy(lineItems = SearchResultSuccess(items)) }
        }

    lineItems.collectWithErrorHandler(currentScope) { error ->
        error.printStackTrace()
        stateHolder.b.update { it.copy(lineItems = SearchResultError(error)) }
        // Mirrors the live error path: with line failed, the items provider keeps only the last
        // successful live list.
        itemsProvider.items.value = (currentState().liveItems as? SearchResultSuccess)?.items ?: emptyList()
        onLineSuccessEmit()
        if (error is MemoryAutoCleanCache.CacheExpiredException) currentScope.cancel()
    }

    // The query is written only after both loads are set up, so isQueryChanged above compares
    // against the previous query. A blank query leaves the stored query unchanged and marks it as empty.
    if (query.isBlank()) stateHolder.b.update { it.copy(isQueryEmpty = true) }
    else stateHolder.b.update { it.copy(isQueryEmpty = false, query = query) }
}

// Ends the loading state once both live and line results have arrived.
internal fun SportSearchViewModel.checkProgress(
    liveLoaded: Ref.BooleanRef,
    lineLoaded: Ref.BooleanRef
) {
    // Both flags must be set. For example, if live has emitted but line has not yet, isLoading
    // stays as it is. Every later emission calls this again and reapplies isLoading = false.
    if (liveLoaded.element && lineLoaded.element)
        updateState { it.copy(isLoading = false) }
}
