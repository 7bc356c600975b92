package org.galtalin.search.impl.presentation.sport

import kotlinx.coroutines.flow.*
import org.galtalin.onexcore.retry.exception.CacheExpiredException
import org.galtalin.search.impl.data.*

class SportSearchLoader(
    private val api: SportSearchApi,
    private val live: Boolean,
    private val pageSize: Int,
    private val language: () -> String,
    private val clock: () -> Long = System::currentTimeMillis,
    private val cacheLifetimeMillis: Long = 10 * 60_000L,
) {
    private var cached: List<SearchGame>? = null
    private var cachedAt = 0L

    private fun enabled(isLineEnabled: Boolean, isLiveSearchEnabled: Boolean) = if (live) isLiveSearchEnabled else isLineEnabled

    fun load(
        isRefresh: Boolean = false,
        isInitialRequest: Boolean = false,
        removeCachedItemsOnError: Boolean = false,
        isLineEnabled: Boolean,
        isLoadFastExists: Boolean,
        isLiveSearchEnabled: Boolean,
        cachedItemsValidator: () -> Boolean,
    ): Flow<List<SearchGame>> = flow {
        if (!enabled(isLineEnabled, isLiveSearchEnabled)) return@flow emit(emptyList())
        val kept = cached
        if (!isRefresh && !isInitialRequest && kept != null && cachedItemsValidator()) {
            if (clock() - cachedAt > cacheLifetimeMillis) {
                cached = null
                throw CacheExpiredException()
            }
            return@flow emit(kept)
        }
        if (isLoadFastExists && kept != null) emit(kept)
        val games = try {
            api.searchGames("", live, language(), pageSize)
        } catch (error: Throwable) {
            if (removeCachedItemsOnError) cached = null
            throw error
        }
        cached = games
        cachedAt = clock()
        emit(games)
    }

    fun load(query: String, isQueryChanged: Boolean, isInitialRequest: Boolean, isLineEnabled: Boolean, isLiveSearchEnabled: Boolean): Flow<List<SearchGame>> =
        flow { emit(if (enabled(isLineEnabled, isLiveSearchEnabled)) api.searchGames(query, live, language(), pageSize) else emptyList()) }
}
