/*
 * Backs the statistic main screen for one game: on creation it starts two independent coroutines,
 * one loading the sport name and one loading the menu of statistic tabs. When a tab-select action
 * arrives, it checks the tab against the loaded menu and the header state of the base class, then
 * navigates to that tab's screen. `tabs` stays null until the menu call finishes, so any action
 * arriving earlier is ignored.
 */
package org.galtalin.statistic.tabs_widgets.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import component.StatisticComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Router
import org.galtalin.onexcore.themes.Theme
import org.galtalin.statistic.common.data.StatisticApi
import org.galtalin.statistic.common.presentation.viewmodel.MenuAction
import org.galtalin.statistic.common.presentation.viewmodel.SelectTabAction
import org.galtalin.statistic.statistic_core.domain.usecases.GetSportUseCase
import org.galtalin.statistic.statistic_core.domain.usecases.fetchSport
import org.galtalin.statistic.statistic_core.presentation.delegates.HeaderSuccessState
import org.galtalin.statistic.statistic_core.presentation.delegates.TwoTeamHeaderDelegate
import org.galtalin.statistic.statistic_core.presentation.viewmodel.BaseTwoTeamStatisticViewModel

class StatisticMainViewModel(
    gameId: String,
    sportId: Long,
    headerDelegate: TwoTeamHeaderDelegate,
    getTeamImagesUseCase: suspend (String, Long, Theme) -> List<String>,
    theme: Flow<Theme>,
    connection: Flow<Boolean>,
    getSportUseCase: GetSportUseCase,
    api: StatisticApi,
    private val router: Router,
) : BaseTwoTeamStatisticViewModel(gameId, sportId, headerDelegate, getTeamImagesUseCase, theme, connection), StatisticComponent<MenuAction> {
    /**
     * Filled once by the first coroutine in init.
     */
    val sportName = MutableStateFlow("")
    /**
     * Null means the menu has not arrived yet; an empty list means the menu was empty or the call
     * failed.
     */
    val tabs = MutableStateFlow<List<StatisticTab>?>(null)
    val selectedTab = MutableStateFlow(0)

    /**
     * The two launches run independently, so the name and the menu can arrive in either order.
     */
    init {
        viewModelScope.launch { sportName.value = getSportUseCase.fetchSport(sportId).name }
        viewModelScope.launch {
            // Any failure of getStatisticMenu becomes an empty list. Keys are matched to enum
            // constant names exactly and are case-sensitive, and unknown keys are dropped:
            // ["TEAM", "x", "NEWS"] becomes [TEAM, NEWS].
            tabs.value = runCatching { api.getStatisticMenu(gameId) }.getOrDefault(emptyList())
                .mapNotNull { key -> StatisticTab.entries.firstOrNull { it.name == key } }
        }
    }

    override fun onAction(action: MenuAction) {
        if (action !is SelectTabAction) return
        // An index past the end of the list, or a menu not yet loaded, ends the action silently.
        val tab = tabs.value?.getOrNull(action.index) ?: return
        val teamId = (state.value.header as? HeaderSuccessState)?.header?.firstTeam?.id
        // Only TEAM and TEAM_MATCHES use the team argument, so only they are refused while the
        // header has no first team; other tabs are opened with 0.
        if (teamId == null && (tab == StatisticTab.TEAM || tab == StatisticTab.TEAM_MATCHES)) return
        // Set only after every check passes, so the highlighted tab always matches a screen that
        // was actually opened.
        selectedTab.value = action.index
        router.navigateTo(tab.screen(gameId, sportId, teamId ?: 0L))
    }
}
