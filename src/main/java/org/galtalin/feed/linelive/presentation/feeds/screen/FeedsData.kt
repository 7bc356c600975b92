package org.galtalin.feed.linelive.presentation.feeds.screen

import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.feed.data.CountryDto
import org.galtalin.feed.data.FeedApi

/** The search query of the feed, which the champs list filters by. */
class FeedSearchDataSource {
    val queryFlow = MutableStateFlow("")
}

class FeedSearchRepository(val dataSource: FeedSearchDataSource)

class FeedSearchUseCase(val repository: FeedSearchRepository)

/** The ids of the countries whose champs the feed shows; empty for all. */
class FollowedCountriesDataSource {
    val flow = MutableStateFlow(emptySet<Int>())

    fun set(ids: Set<Int>) {
        flow.value = ids
    }
}

class FollowedCountriesRepository(val dataSource: FollowedCountriesDataSource, private val api: FeedApi) {
    suspend fun getAllFollowedCountries(ids: Set<Int>): Result<List<CountryDto>> =
        runCatching { api.countries().filter { it.countryId in ids } }

    suspend fun save(ids: Set<Int>) = api.saveFollowedCountries(ids)
}

class FollowedCountriesUseCase(val repository: FollowedCountriesRepository) {
    suspend fun save(ids: Set<Int>) {
        repository.save(ids)
        repository.dataSource.set(ids)
    }
}

class FollowedCountriesScenario(private val api: FeedApi) {
    suspend fun load(): Set<Int> = api.followedCountries()
}
