/*
 * Loads the virtual games shown to a guest. GamesSource turns one API call into a single-value
 * flow, and CategoriesUseCase maps the top API's categories of every part type into CategoryItem.
 * GetGamesForNonAuthScenarioImpl runs LoadVirtualGames inside coroutineScope, so the call returns
 * only after every coroutine it starts has finished.
 */
package org.galtalin.aggregator.impl.core.domain.usecases

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.galtalin.aggregator.api.AggregatorApi
import org.galtalin.aggregator.api.model.CategoryPartType
import org.galtalin.aggregator.api.model.Game
import org.galtalin.top.dynamic.impl.data.TopApi
import ws.CategoryGames
import zs.CategoryItem

class GamesSource(private val api: AggregatorApi) {
    /**
     * The flow is cold, so the request runs on each collect. Provider ids come before publisher
     * ids: providers [1] and publishers [9] send [1, 9].
     */
    fun getGames(count: Int, categoryId: Long, languageId: String, publisherIds: List<Long>, providerIds: List<Long>, isForceUpdate: Boolean): Flow<List<Game>> =
        flow { emit(api.games(categoryId, count, languageId, providerIds + publisherIds)) }
}

/**
 * The language is read each time lang is invoked, not when this is built.
 */
class LanguageSource(val lang: () -> String)

class GamesLoadScenario(val gamesSource: GamesSource, val languageProvider: LanguageSource)

class CategoriesUseCase(private val api: TopApi) {
    class Categories(val categories: List<CategoryItem>)

    /**
     * Asks for every CategoryPartType at once and keeps each category's id, name and part-type id.
     */
    suspend fun getCategories() = Categories(api.categories(CategoryPartType.entries).map { CategoryItem(it.id, it.name, it.partType.id) })
}

/** The virtual games that a guest sees: each virtual category with its first games. */
class GetGamesForNonAuthScenarioImpl(val scenario: GamesLoadScenario, val categoriesUseCase: CategoriesUseCase) {
    suspend fun getGames(fromGlobalSearch: Boolean, limitLoadGames: Int, isForceUpdate: Boolean): Result<List<CategoryGames>> =
        coroutineScope { LoadVirtualGames(this@GetGamesForNonAuthScenarioImpl, fromGlobalSearch, limitLoadGames, isForceUpdate)(this) }
}

/** A category row shows at most [count] games. */
internal fun <T> List<T>.C0(count: Int): List<T> = take(count)
