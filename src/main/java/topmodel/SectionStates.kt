/*
 * Defines the per-section states that DynamicTopState stores, each pairing a SectionStatus with
 * the items of one type. DynamicTopState keys its map by runtime class, so every concrete class
 * gets its own slot, even where two classes hold the same item type. The typealiases add further
 * names for these same classes and create no new slots.
 */
package topmodel

import aggregatormodel.AggregatorCategory
import aggregatormodel.AggregatorProvider
import aggregatormodel.PromoHolder
import champslive.ChampLive
import gamecategory.GameCategory
import gamecategory.GameCategoryItem
import gameresult.SportGame
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGameItem
import org.galtalin.top.core.domain.cyber.CyberItem
import org.galtalin.top.dynamic.impl.domain.SpecialEvent
import sportfilter.SportFilterItem
import tournaments.AggregatorTournament

/** The state of one section of the top screen: its status and the items it shows. */
sealed class Section<T>(val state: SectionStatus, val items: List<T>)

/**
 * Items default to an empty list, so a state built from a status alone, as the DynamicTopState
 * getters build them, shows nothing.
 */
class SportFilterTapeState(state: SectionStatus, items: List<SportFilterItem> = emptyList()) : Section<SportFilterItem>(state, items)
/**
 * Here the status arrives as content and the items as banners; AggregatorTournamentsState does the
 * same with content and tournaments.
 */
class BannerTapeState(content: SectionStatus, banners: List<TopItemUiModel> = emptyList()) : Section<TopItemUiModel>(content, banners)
class SpecialEventsUpdate(state: SectionStatus, items: List<SpecialEvent> = emptyList()) : Section<SpecialEvent>(state, items)
/**
 * The live and line game states both hold SportGame items but keep separate slots.
 * LiveContentState and LineContentState, and the two cyber championship states, split the same
 * way.
 */
class SportGamesLiveUpdate(state: SectionStatus, items: List<SportGame> = emptyList()) : Section<SportGame>(state, items)
class SportGamesLineUpdate(state: SectionStatus, items: List<SportGame> = emptyList()) : Section<SportGame>(state, items)
class SportChampsLiveState(state: SectionStatus, items: List<ChampLive> = emptyList()) : Section<ChampLive>(state, items)
class AggregatorRecommendedState(state: SectionStatus, items: List<TopItemUiModel> = emptyList()) : Section<TopItemUiModel>(state, items)
class AggregatorTournamentsState(content: SectionStatus, tournaments: List<AggregatorTournament> = emptyList()) :
    Section<AggregatorTournament>(content, tournaments)
class AggregatorCategoriesState(state: SectionStatus, items: List<AggregatorCategory> = emptyList()) : Section<AggregatorCategory>(state, items)
/**
 * listOfNotNull turns the single provider into a list: null gives no items and a value gives
 * exactly one. AggregatorPromoGamesState does the same with its PromoHolder.
 */
class AggregatorMonthState(state: SectionStatus, month: AggregatorProvider?) : Section<AggregatorProvider>(state, listOfNotNull(month))
class AggregatorPromoGamesState(state: SectionStatus, promo: PromoHolder?) : Section<PromoHolder>(state, listOfNotNull(promo))
class VirtualGamesUpdate(state: SectionStatus, items: List<TopItemUiModel> = emptyList()) : Section<TopItemUiModel>(state, items)
class CyberDisciplinesState(state: SectionStatus, items: List<CyberItem> = emptyList()) : Section<CyberItem>(state, items)
class LiveContentState(state: SectionStatus, items: List<SportGame> = emptyList()) : Section<SportGame>(state, items)
class LineContentState(state: SectionStatus, items: List<SportGame> = emptyList()) : Section<SportGame>(state, items)
class CyberChampsPrimaryState(state: SectionStatus, items: List<CyberItem> = emptyList()) : Section<CyberItem>(state, items)
class CyberChampsSecondaryState(state: SectionStatus, items: List<CyberItem> = emptyList()) : Section<CyberItem>(state, items)
class OneXGamesTapeState(state: SectionStatus, items: List<OneXGameItem> = emptyList()) : Section<OneXGameItem>(state, items)
class OneXGamesCategoriesState(state: SectionStatus, items: List<GameCategoryItem> = emptyList()) : Section<GameCategoryItem>(state, items)
class OneXGamesSpotlightState(state: SectionStatus, items: List<GameCategory> = emptyList()) : Section<GameCategory>(state, items)

/**
 * Each alias is its target class. For example, a BannerTapeUpdate passed to DynamicTopState.with
 * is read back through bannerTape.
 */
typealias SportFilterTapeUpdate = SportFilterTapeState
typealias BannerTapeUpdate = BannerTapeState
/**
 * ShowTestBannerItem is SportGamesLiveUpdate, so its values are read through sportGamesLive.
 * NewAltAppStartPartnerItem is SportGamesLineUpdate and is read through sportGamesLine.
 */
typealias ShowTestBannerItem = SportGamesLiveUpdate
typealias NewAltAppStartPartnerItem = SportGamesLineUpdate
typealias SportChampsLiveUpdate = SportChampsLiveState
typealias AggregatorRecommendedUpdate = AggregatorRecommendedState
typealias AggregatorTournamentUpdate = AggregatorTournamentsState
typealias AggregatorCategoriesUpdate = AggregatorCategoriesState
typealias AggregatorMonthProvidersUpdate = AggregatorMonthState
typealias AggregatorPromoGamesUpdate = AggregatorPromoGamesState
/**
 * BroadcastEvent is VirtualGamesUpdate, so its values appear through virtualGames.
 */
typealias BroadcastEvent = VirtualGamesUpdate
typealias CyberDisciplinesUpdate = CyberDisciplinesState
typealias CyberPopularLiveUpdate = LiveContentState
typealias CyberPopularLineUpdate = LineContentState
typealias CyberChampsFirstUpdate = CyberChampsPrimaryState
typealias CyberChampsSecondUpdate = CyberChampsSecondaryState

/** What a banner, a casino game or a virtual game shows in its tile. */
data class TopItemUiModel(val id: Long, val title: String)
