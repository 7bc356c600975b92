/*
 * Holds everything the feeds screen draws in one immutable data class, which the state holder
 * replaces by copy.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

import feedmodels.TestDomainEnabledToggled
import filtersmodel.TimeFilterChipModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import org.galtalin.feed.data.CountryDto
import org.galtalin.feed.data.EventDto
import org.galtalin.feed.domain.models.ChampsSortType
import org.galtalin.feed.linelive.presentation.models.ScreenState

/**
 * Defaults describe a connected screen on the sports list with no query, results, countries or
 * filters, sorted by popularity. timeFilterList is an ImmutableList, so Compose can treat it as
 * stable.
 */
data class FeedsScreenState(
    val searchQuery: String = "",
    val searchResults: List<EventDto> = emptyList(),
    val isFilterButtonVisibleTime: Boolean = false,
    val dateRage: TestDomainEnabledToggled = TestDomainEnabledToggled(),
    val isFeedFilter: Boolean = false,
    val timeFilterList: ImmutableList<TimeFilterChipModel> = persistentListOf(),
    val isShowDemoAccountBanner: Boolean = false,
    val feedListStyle: String = "",
    val dateFormat: String = "",
    val headerStyle: String = "",
    val champSortTypeMap: ChampsSortType = ChampsSortType.BY_POPULARITY,
    val closeKeyboard: Boolean = false,
    val isConnected: Boolean = true,
    val isMultiselectActive: Boolean = false,
    val screenState: ScreenState = ScreenState.SPORTS,
    val isStreamActive: Boolean = false,
    val followedCountries: List<CountryDto> = emptyList(),
) {
    /**
     * Reads the filter from dateRage, so the two never disagree.
     */
    val timeFilter get() = dateRage.timeFilter
}
