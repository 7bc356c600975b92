/*
 * Builds the top screen's blocks from a DynamicTopState by walking its sections in order. Each
 * known section is wrapped in a TopItem that carries the status of its stored state. Sections
 * without a branch, such as SportGamesLiveInitSection, map to null and are skipped. The final
 * filter drops blocks whose status is LoadingFlag or Empty.
 */
package topstate

import topmodel.AggregatorCategoriesSection
import topmodel.AggregatorGamesSection
import topmodel.AggregatorMonthProvidersSection
import topmodel.AggregatorPromoGamesSection
import topmodel.AggregatorPromoSection
import topmodel.AggregatorRecommendedSection
import topmodel.AggregatorTournamentSection
import topmodel.BannerTapeSection
import topmodel.BannersSection
import topmodel.ChampsSection
import topmodel.CyberChampsSection
import topmodel.CyberDisciplinesSection
import topmodel.CyberPopularLineSection
import topmodel.CyberPopularLiveSection
import topmodel.CyberSection
import topmodel.DynamicTopState
import topmodel.Empty
import topmodel.LineEventsSection
import topmodel.LiveEventsSection
import topmodel.LoadingFlag
import topmodel.PopularSection
import topmodel.SpecialEventsSection
import topmodel.SportChampsLiveSection
import topmodel.SportFilterTapeSection
import topmodel.SportGamesLineSection
import topmodel.SportGamesLiveSection
import topmodel.SportsSection
import topmodel.TopItem
import topmodel.TournamentsSection
import topmodel.VirtualGamesSection
import topmodel.VirtualSection

/** The screen's blocks: the configured sections that were asked for and have something to show. */
fun DynamicTopState.toItemList(): List<TopItem> = sections.mapNotNull { section ->
    when (section) {
        // A section that was never stored reads as LoadingFlag, so SportsSection(LoadingFlag) is
        // built here and then filtered out.
        SportFilterTapeSection -> SportsSection(sportFilterTape.state)
        BannerTapeSection -> BannersSection(bannerTape.state)
        // The pattern matches the companion object listed in SECTIONS, while the result is a new
        // SpecialEventsSection block. AggregatorCategoriesSection works the same way.
        SpecialEventsSection -> SpecialEventsSection(specialEvents.state)
        SportGamesLiveSection -> LiveEventsSection(sportGamesLive.state)
        SportGamesLineSection -> LineEventsSection(sportGamesLine.state)
        SportChampsLiveSection -> ChampsSection(sportChampsLive.state)
        AggregatorRecommendedSection -> AggregatorGamesSection(aggregatorRecommended.state)
        AggregatorTournamentSection -> TournamentsSection(aggregatorTournament.state)
        AggregatorCategoriesSection -> AggregatorCategoriesSection(aggregatorCategories.state)
        // Month providers and promo games both become AggregatorPromoSection, and the two popular
        // cyber sections both become PopularSection, so the list can hold two blocks of one class.
        AggregatorMonthProvidersSection -> AggregatorPromoSection(aggregatorMonthProviders.state)
        AggregatorPromoGamesSection -> AggregatorPromoSection(aggregatorPromoGames.state)
        VirtualGamesSection -> VirtualSection(virtualGames.state)
        // CyberChampsSection, matched with is, also yields CyberSection, and it uses only the
        // primary cyber championship state.
        CyberDisciplinesSection -> CyberSection(cyberDisciplines.state)
        CyberPopularLiveSection -> PopularSection(cyberPopularLive.state)
        CyberPopularLineSection -> PopularSection(cyberPopularLine.state)
        is CyberChampsSection -> CyberSection(cyberChampsFirst.state)
        else -> null
    }
}.filterNot { it.status is LoadingFlag || it.status is Empty }
