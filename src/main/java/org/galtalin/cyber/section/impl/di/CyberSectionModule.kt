/*
 * Builds the cyber section's objects from the application component. The backend stub, feed
 * repository and games-list repository are created lazily, once per module, and shared. Each
 * view-model call builds new use cases around those shared objects. The main-discipline view model
 * reads the remote config in two ways: as a flow for the promo flag, and once for the home style.
 * The discipline view model gets its sport and page ids from the caller and sends entry-point
 * events to analytics.
 */
package org.galtalin.cyber.section.impl.di

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import onboarding.CheckOnboardingSectionUseCaseImpl
import org.galtalin.client1.di.AppComponent
import org.galtalin.cyber.section.api.domain.entity.cyberGamesPageOf
import org.galtalin.cyber.section.impl.discipline.presentation.details.screen.DisciplineDetailsViewModel
import org.galtalin.cyber.section.impl.feed.data.CyberFeedRepository
import org.galtalin.cyber.section.impl.feed.domain.usecases.GetTopChampsBySportUseCase
import org.galtalin.cyber.section.impl.feed.domain.usecases.GetTopChampsUseCaseImpl
import org.galtalin.cyber.section.impl.main_discipline.presentation.CyberConfigInteractor
import org.galtalin.cyber.section.impl.main_discipline.presentation.CyberMainDisciplineViewModel
import prefs.PreferenceStore
import repository.GamesListRepositoryImpl
import repository.GamesListUseCase
import stubs.cyber.CyberSectionBackendStub

/** The cyber section's graph; the remote config's `cyberHomeStyle` picks the home's toolbar style, `cyberPromoEnabled` its promo block. */
class CyberSectionModule(private val component: AppComponent) {
    /**
     * Lazy, so a single stub seeded from the component backs every repository and view model this
     * module builds.
     */
    val backend by lazy { CyberSectionBackendStub(component.seed) }
    val feedRepository by lazy { CyberFeedRepository(backend) }
    /**
     * A getter, not a stored value: each read asks the component's champs module again.
     */
    val expandMarketsUseCase get() = component.cyberChampsModule.expandMarketsUseCase
    val gamesListRepository by lazy { GamesListRepositoryImpl() }
    private val config get() = component.remoteConfigRepository.currentConfig

    /**
     * The promo counts as on unless the config holds exactly false, so a missing key or a
     * non-Boolean value keeps it shown, and distinctUntilChanged drops repeats. The style, by
     * contrast, is read once from the config's current value, falling back to "default" when
     * absent or not a String, so a later config change does not restyle an existing view model.
     */
    fun mainDisciplineViewModel() = CyberMainDisciplineViewModel(
        backend,
        GetTopChampsUseCaseImpl(feedRepository, backend),
        CyberConfigInteractor(CheckOnboardingSectionUseCaseImpl(PreferenceStore(component.application, "onboarding"))::invoke),
        config.map { it["cyberPromoEnabled"] != false }.distinctUntilChanged(),
        component.internetConnectionProvider.observe(),
        config.value["cyberHomeStyle"] as? String ?: "default",
    )

    /**
     * cyberGamesPageOf turns the page id back into a page. The analytics lambda logs the entry
     * point's screen and type value under "entry_point".
     */
    fun disciplineViewModel(sportId: Long, pageId: Int) = DisciplineDetailsViewModel(
        sportId, cyberGamesPageOf(pageId), backend, feedRepository, GetTopChampsBySportUseCase(backend, feedRepository),
        { component.analytics.logEvent("entry_point", it.screen, it.type.value) },
        GamesListUseCase(gamesListRepository), expandMarketsUseCase,
    )
}
