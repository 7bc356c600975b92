/*
 * Builds the special-event pieces from the app component: a lazily created backend stub seeded
 * from the component, an API provider over it, the venue list and the who-win card delegate.
 * whoWinCard wires the delegate to the betting module's repositories for the stage table, adding
 * or replacing coupon events, the edit coupon and the remote config's auto-add flag.
 */
package org.galtalin.special_event.impl.di

import couponresult.AddedToCouponResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import org.galtalin.bethistory.edit_coupon.domain.usecases.AddEventToEditCouponUseCase
import org.galtalin.betting.core.dictionaries.event.data.repository.loadEventGroupList
import org.galtalin.betting.core.dictionaries.event.data.repository.loadEventModelList
import org.galtalin.client1.di.AppComponent
import org.galtalin.special_event.impl.who_win.data.repository.ApiServiceProvider
import org.galtalin.special_event.impl.who_win.data.repository.StageTableRepositoryImpl
import org.galtalin.special_event.impl.who_win.presentation.delegate.WhoWinCardViewModelDelegateImpl
import scenario.CouponEntry
import scenario.CouponScenarioImpl
import stubs.special_event.SpecialEventBackendStub
import venueui.SportCellItem

/** The special events' part of the object graph: the who-win card and the venues. */
class SpecialEventModule(private val component: AppComponent) {
    /**
     * Created on first use, so the seed is read only then, and every service the api returns
     * shares this one backend.
     */
    val backend by lazy { SpecialEventBackendStub(component.seed) }
    private val api = ApiServiceProvider { backend }

    /**
     * Each pair from the service becomes a SportCellItem, first and second in that order, and an
     * empty result gives an empty list.
     */
    suspend fun venues(eventId: Int): List<Any> = api.service().venueSports(eventId).map { SportCellItem(it.first, it.second) }

    /**
     * Builds a new coupon scenario and delegate on each call, with nothing cached between cards.
     * The direct-add callback appends a CouponEntry to couponRepository.entries and always reports
     * AddedToCouponResult.
     */
    fun whoWinCard(scope: CoroutineScope, eventId: Int, title: String) = with(component.bettingModule) {
        val coupon = CouponScenarioImpl(couponRepository)
        WhoWinCardViewModelDelegateImpl(
            scope,
            title,
            StageTableRepositoryImpl(component.appSettingsProvider, api) { eventRepository.loadEventModelList() to eventGroupRepository.loadEventGroupList() },
            {
                // The profile is fetched only when the token is non-empty; otherwise country and
                // user ids reach loadStageTable as null, and ids that do not parse as numbers,
                // such as a countryId of abc, become null as well.
                val profile = component.tokenDataSource.getToken().ifEmpty { null }?.let { component.getProfileUseCase(false) }
                loadStageTable(eventId, coefViewTypeRepository.getCoefViewType(), false, profile?.countryId?.toIntOrNull(), profile?.id?.toLongOrNull())
            },
            coupon.addEventToCouponUseCase::addEvent,
            { game, bet, feature -> couponRepository.entries.update { it + CouponEntry(game, bet, feature) }.let { AddedToCouponResult } },
            coupon.replaceCouponEventUseCase::replaceEvent,
            AddEventToEditCouponUseCase(editCouponRepository)::addEvent,
            { editCouponRepository.active.value },
            { component.remoteConfigUseCase.getConfig().betSettings.autoAddEventsToCoupon },
            coefViewTypeRepository::getCoefViewType,
        )
    }
}
