/*
 * Holds the filter dialog's choices: the season in the shared DataSource.seasonId, where it is not
 * yet applied, and the match type in a private field. Each selection emits a FilterChangedEvent
 * mapped from the current choices. apply writes both choices into DataSource.filterState, which
 * sets the filterFlow that TennisWinLossViewModel watches, and then leaves the screen.
 */
package org.galtalin.statistic.tennis.impl.wins_and_losses.presentation.filter

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import mapper.FilterUi
import mapper.FilterUiMapper
import models.WinLossFilterState
import navigation.Router
import org.galtalin.statistic.common.data.RepositoryHolder
import org.galtalin.statistic.tennis.impl.wins_and_losses.data.WinLossRepository

/** The filter was read or changed: what the dialog shows. */
class FilterChangedEvent(val filter: FilterUi)

class FilterWinLossViewModel(
    val repositoryHolder: RepositoryHolder<WinLossRepository>,
    val filterHolder: RepositoryHolder<WinLossRepository>,
    private val router: Router,
) : ViewModel() {
    /**
     * Null until the first event; the fragment draws nothing until then.
     */
    val events = MutableStateFlow<FilterChangedEvent?>(null)
    /**
     * A getter, so the repository's DataSource is looked up again on every access.
     */
    val config get() = repositoryHolder.repository.dataSource
    /**
     * Starts as ALL for each new instance of this view model, regardless of the filter already
     * applied.
     */
    private var matchType = WinLossRepository.ALL

    init {
        loadContent()
    }

    fun matchTypeSelector(matchType: String) {
        this.matchType = matchType
    }

    fun selectSeason(seasonId: Int) {
        // Stored on the shared DataSource rather than in this view model, so a picked but
        // unapplied season outlives the dialog.
        config.seasonId = seasonId
        events.value = FilterChangedEvent(FilterUiMapper.map(matchType, seasonId, config))
    }

    fun selectMatchType(matchType: String) {
        matchTypeSelector(matchType)
        // The season comes from the DataSource, so it is still null if no season has been picked
        // yet.
        events.value = FilterChangedEvent(FilterUiMapper.map(matchType, config.seasonId, config))
    }

    fun apply() {
        // The filterState setter pushes the new filter to filterFlow. If no season was picked, the
        // season is null, and TennisWinLossViewModel's filter then matches no rows.
        config.filterState = WinLossFilterState(config.seasonId, matchType)
        router.exit()
    }
}
