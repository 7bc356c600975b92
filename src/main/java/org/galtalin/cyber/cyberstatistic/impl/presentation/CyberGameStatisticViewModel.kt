/*
 * Builds the statistic rows for a cyber game. Each time the game flow emits or reload() bumps its
 * counter, it reads the user's hidden blocks and maps the latest last-matches info into rows. The
 * result is a StateFlow started eagerly in viewModelScope, so fetching begins at construction.
 * Block-settings results from the repository are collected from init and go to
 * handleStatisticBlocks, and the settings button goes through onStatisticSettingsClick.
 */
package org.galtalin.cyber.cyberstatistic.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import datasource.ProxySettingsRemoteDataSource
import futuregames.ShowTestBannerToggled
import header.ErrorMessageEvent
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import lastmatches.*
import model.LastMatchesInfoModel
import navigation.Router
import org.galtalin.cyber.cyberstatistic.impl.presentation.blocks.StatisticBlocksRepository
import org.galtalin.cyber.cyberstatistic.impl.presentation.blocks.StatisticRouter
import org.galtalin.cyber.game.core.data.repository.CyberCommonLastMatchesStatisticRepositoryImpl
import org.galtalin.cyber.game.core.data.repository.fetchLastMatchesInfoStream
import stagemodel.DotaStageTabletUiModel

/**
 * The id is the value kept in hidden-block sets; the settings screen labels a checkbox with title
 * when an entry has that id.
 */
enum class CyberStatisticBlock(val id: Long, val title: String) {
    HEAD_TO_HEAD(1, "Head-to-head"),
    LAST_MATCHES(2, "Last matches"),
    FUTURE_MATCHES(3, "Future matches"),
    STAGE(4, "Stage"),
}

/**
 * The fragment calls reload() when this arrives on events.flow.
 */
data object StatisticBlocksUpdatedEvent

/** The statistic of a cyber game ([gameStatId] and its Dota [stages]) as a list, with its block settings. */
class CyberGameStatisticViewModel(
    private val game: Flow<Pair<String, List<DotaStageTabletUiModel>>>,
    private val repository: CyberCommonLastMatchesStatisticRepositoryImpl,
    private val blocks: StatisticBlocksRepository,
    userId: () -> Long,
    router: Router,
) : ViewModel() {
    class Events {
        /**
         * With BUFFERED, post suspends only when the buffer is full; receiveAsFlow hands each
         * event to just one collector.
         */
        private val channel = Channel<Any>(Channel.BUFFERED)
        val flow = channel.receiveAsFlow()

        suspend fun post(event: Any) = channel.send(event)
    }

    /**
     * Reads the user id on every access, so a session change shows on the next rebuild.
     */
    class SessionInfo(private val source: () -> Long) {
        val userId: Long get() = source()
    }

    class RouterHolder(private val router: Router) {
        fun provide() = router
    }

    internal val events = Events()
    internal val sessionInfo = SessionInfo(userId)
    /**
     * A function reference that builds the settings key; sport 40 and user 7 give "40:7".
     */
    internal val gameUseCase = blocks::settingsId
    internal val contextProviderHolder = RouterHolder(router)
    internal val statisticRouter = StatisticRouter(router)
    /**
     * Blocks always offered in settings; STAGE is offered through extraIds only while the game has
     * stages.
     */
    internal val statisticBlockIds = listOf(CyberStatisticBlock.HEAD_TO_HEAD, CyberStatisticBlock.LAST_MATCHES, CyberStatisticBlock.FUTURE_MATCHES)
    internal var extraIds = emptyList<Long>()
    /**
     * Its value is never read; bumping it only makes combine emit the current game again.
     */
    private val reloads = MutableStateFlow(0)

    /**
     * flatMapLatest cancels the previous stream when the game or the counter changes, so only the
     * newest statistic id feeds the list. extraIds is rewritten on each rebuild, and the StateFlow
     * holds an empty list until the first info arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val items = combine(game, reloads) { game, _ -> game }.flatMapLatest { (statId, stages) ->
        extraIds = if (stages.isEmpty()) emptyList() else listOf(CyberStatisticBlock.STAGE.id)
        // Hidden blocks are read once per rebuild, so saved settings show only after a reload or a
        // new game value.
        val hidden = blocks.hiddenBlocks(gameUseCase(CYBER_SPORT_ID, sessionInfo.userId))
        repository.fetchLastMatchesInfoStream(statId).map { itemsOf(it, stages, hidden) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        // Runs for the ViewModel's whole life.
        viewModelScope.launch { blocks.results.collect { handleStatisticBlocks(it) } }
    }

    fun onSettingsClick() {
        viewModelScope.launch { onStatisticSettingsClick() }
    }

    /**
     * Each increment is a new StateFlow value, so it is never merged away as a duplicate.
     */
    fun reload() = reloads.value++

    private fun itemsOf(info: LastMatchesInfoModel, stages: List<DotaStageTabletUiModel>, hidden: Set<Long>): List<Any> {
        fun shown(block: CyberStatisticBlock) = block.id !in hidden
        // The title and team rows lead every list, whatever is hidden.
        val items = mutableListOf<Any>(ProxySettingsRemoteDataSource("Statistic"), ErrorMessageEvent(info.firstTeam, info.secondTeam))
        // Head-to-head needs the block shown and at least one match; otherwise neither its header
        // nor its rows appear.
        if (shown(CyberStatisticBlock.HEAD_TO_HEAD) && info.headToHead.isNotEmpty()) {
            items.add(HeadToHeadLastMatchesHeaderItem(info.firstTeam, info.secondTeam))
            items.addAll(info.headToHead.map(::HeadToHeadLastMatchesItem))
        }
        if (shown(CyberStatisticBlock.LAST_MATCHES)) {
            // Teams without matches are dropped and the footer counts the rest; 3 and 0 matches
            // give one team section and a footer of 3.
            val teams = listOf(info.firstTeam to info.firstTeamMatches, info.secondTeam to info.secondTeamMatches).filter { it.second.isNotEmpty() }
            teams.forEach { (team, matches) -> items.add(SingleTeamLastMatchesHeaderItem(team)); items.addAll(matches.map(::SingleTeamLastMatchesItem)) }
            if (teams.isNotEmpty()) items.add(LastMatchesFooterItem(teams.sumOf { it.second.size }))
        }
        // Future matches get no header row; each is wrapped for the future-match delegate.
        if (shown(CyberStatisticBlock.FUTURE_MATCHES)) items.addAll(info.futureMatches.map(::ShowTestBannerToggled))
        if (shown(CyberStatisticBlock.STAGE)) items.addAll(stages)
        return items
    }

    private companion object {
        /**
         * Sport id used in the hidden-block settings key.
         */
        const val CYBER_SPORT_ID = 40L
    }
}
