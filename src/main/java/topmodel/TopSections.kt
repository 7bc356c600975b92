package topmodel

/** A section that the top screen may show, in the order that the config lists them. */
sealed interface TopSection

data object SportFilterTapeSection : TopSection
data object BannerTapeSection : TopSection
data object SportGamesLiveInitSection : TopSection
data object SportGamesLiveSection : TopSection
data object SportGamesLineSection : TopSection
data object SportChampsLiveSection : TopSection
data object AggregatorRecommendedSection : TopSection
data object AggregatorCardListSection : TopSection
data object AggregatorBannerSection : TopSection
data object AggregatorTournamentSection : TopSection
data object AggregatorMonthProvidersSection : TopSection
data object AggregatorPromoGamesSection : TopSection
data object VirtualGamesSection : TopSection
data object CyberDisciplinesSection : TopSection
data object CyberPopularLiveSection : TopSection
data object CyberPopularLineSection : TopSection
class CyberChampsSection : TopSection

/** A block of the screen's item list with the status of the section behind it. */
sealed class TopItem(val status: SectionStatus) {
    open fun type(): Any = this
}

class BannersSection(status: SectionStatus) : TopItem(status)
class AggregatorBannersSection(status: SectionStatus) : TopItem(status)
class AggregatorGamesSection(status: SectionStatus) : TopItem(status)
class AggregatorPromoSection(status: SectionStatus) : TopItem(status)
class FavoritesCategoryViewModel(status: SectionStatus) : TopItem(status)
class LiveEventsSection(status: SectionStatus) : TopItem(status)
class LineEventsSection(status: SectionStatus) : TopItem(status)
class ChampsSection(status: SectionStatus) : TopItem(status)
class CyberSection(status: SectionStatus) : TopItem(status)
class GamesSection(status: SectionStatus) : TopItem(status)
class PopularSection(status: SectionStatus) : TopItem(status)
class PromotionsSection(status: SectionStatus) : TopItem(status)
class ResultsSection(status: SectionStatus) : TopItem(status)
class SportsSection(status: SectionStatus) : TopItem(status)
class TournamentsSection(status: SectionStatus) : TopItem(status)
class VirtualSection(status: SectionStatus) : TopItem(status)
class WinnersSection(status: SectionStatus) : TopItem(status)
class TopGamesSection(status: SectionStatus) : TopItem(status)

/** The special events and the casino categories stand both in the section list and in the item list. */
class SpecialEventsSection(status: SectionStatus) : TopItem(status) {
    companion object : TopSection
}

class AggregatorCategoriesSection(status: SectionStatus) : TopItem(status) {
    companion object : TopSection
}

object TestSectionSwitchItem

/** A side effect of a game card, for the screen to carry out. */
data class GameCardSideEffect(val effect: eventcard.ComposeGameCardDelegateSideEffect)

data class RefreshState(val isRefreshing: Boolean = false)
