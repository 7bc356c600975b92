/*
 * Holds the cyber home screen's state as flows the view observes: sports and top championships
 * loaded on request, promo banners, and a toolbar of two page tabs. On creation three coroutines
 * start in viewModelScope: one follows the connection flow, one runs the tips check, one runs the
 * promo banner update. Tip events pass through an unlimited channel, so each one reaches a single
 * collector once. A new load cancels the one before it.
 */
package org.galtalin.cyber.section.impl.main_discipline.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import champ.ChampModel
import db2.ClientConfigItem
import db2.Tab
import db2.ToolbarAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.galtalin.config.domain.model.settings.OnboardingSections
import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage
import org.galtalin.cyber.section.impl.data.*
import org.galtalin.cyber.section.impl.feed.domain.usecases.GetTopChampsUseCaseImpl
import scrollkeeper.PlayersDuelViewModel

/**
 * A single-method interface, so a lambda can be given wherever a tips provider is needed; it
 * answers whether tips should show for one onboarding section.
 */
fun interface OnboardingTipsProvider {
    fun shouldShowTips(section: OnboardingSections): Boolean
}

class CyberConfigInteractor(private val tipsProvider: OnboardingTipsProvider) {
    fun getOnboardingTipsProvider() = tipsProvider
}

/** The cyber section's home: real and virtual disciplines as pager tabs, their top championships, the promo block. */
class CyberMainDisciplineViewModel(
    private val api: CyberSectionApi,
    private val getTopChampsUseCase: GetTopChampsUseCaseImpl,
    val configInteractor: CyberConfigInteractor,
    private val promoEnabled: Flow<Boolean>,
    connection: Flow<Boolean>,
    val style: String,
) : ViewModel() {
    sealed interface Event {
        data object ShowTips : Event
    }

    /**
     * The unlimited buffer means trySend never fails for lack of room, so events posted before the
     * view collects are kept. receiveAsFlow gives each event to only one collector and replays
     * nothing.
     */
    class SingleEvents {
        private val channel = Channel<Event>(Channel.UNLIMITED)
        val flow = channel.receiveAsFlow()

        fun post(event: Event) {
            // trySend does not suspend, so post works outside a coroutine; its result is ignored.
            channel.trySend(event)
        }
    }

    val singleEvents = SingleEvents()
    val sports = MutableStateFlow(emptyList<CyberSport>())
    val champs = MutableStateFlow(emptyList<ChampModel>())
    val promo = MutableStateFlow(emptyList<String>())
    /**
     * Starts with the Real and Virtual tabs, with Real, the first, selected.
     */
    val toolbar = MutableStateFlow(listOf(Tab(CyberGamesPage.Real), Tab(CyberGamesPage.Virtual)).let { ClientConfigItem(it, it.first()) })
    val scrollKeeper = PlayersDuelViewModel()
    var loadingJob: Job? = null

    init {
        // launchIn ties the collection to viewModelScope, so it stops when the view model is
        // cleared.
        connection.onEach { onConnectionChanged(it) }.launchIn(viewModelScope)
        viewModelScope.launch { showTipsIfNeeded() }
        viewModelScope.launch { updateCyberPromoBanners() }
    }

    fun startLoading() {
        // Cancelling first keeps at most one load running. Sports and then champs are fetched in
        // turn in the same coroutine, so if getSports throws, champs are not requested.
        loadingJob?.cancel()
        loadingJob = viewModelScope.launch {
            sports.value = api.getSports()
            champs.value = getTopChampsUseCase()
        }
    }

    fun testDomainEnabledToggled() = promoEnabled

    suspend fun updatePromoBlock(enabled: Boolean) {
        // When disabled, the list is cleared without calling the api.
        promo.value = if (enabled) api.promoBanners() else emptyList()
    }

    /**
     * update replaces only the selected tab; the tab list stays as it was.
     */
    fun onToolbarAction(action: ToolbarAction) = toolbar.update { it.copy(selectedTab = action.tab) }

    companion object {
        const val HEADER_FOCUS = "header_focus"
        const val EVENT_FOCUS = "event_focus"
    }
}
