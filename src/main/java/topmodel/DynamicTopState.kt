/*
 * Holds the top screen's immutable state: the settings, an ordered section list that defaults to
 * TopConfig.SECTIONS, and one stored state per state class. Callers store a state with with, which
 * returns a copy. The typed getters read a state back by its class and fall back to a LoadingFlag
 * state with no items. TopConfig.from builds the settings from a map of remote values.
 */
package topmodel

import kotlin.reflect.KClass
import org.galtalin.top.core.presentation.model.TopLottieModel.LottieErrorType

/** The top screen: the sections that the config turns on, each section's state and the error lottie. */
data class DynamicTopState(
    val config: TopConfig = TopConfig(),
    val sections: List<TopSection> = TopConfig.SECTIONS,
    val states: Map<KClass<*>, Section<*>> = emptyMap(),
    val lottie: LottieErrorType = LottieErrorType.NO_ERROR,
) {
    val settings get() = config
    /**
     * Each getter passes get a fresh LoadingFlag state with no items as the fallback, so a new
     * fallback is built on every read.
     */
    val sportFilterTape get() = get(SportFilterTapeState(LoadingFlag))
    val bannerTape get() = get(BannerTapeState(LoadingFlag))
    val specialEvents get() = get(SpecialEventsUpdate(LoadingFlag))
    val sportGamesLive get() = get(SportGamesLiveUpdate(LoadingFlag))
    val sportGamesLine get() = get(SportGamesLineUpdate(LoadingFlag))
    val sportChampsLive get() = get(SportChampsLiveState(LoadingFlag))
    val aggregatorRecommended get() = get(AggregatorRecommendedState(LoadingFlag))
    val aggregatorTournament get() = get(AggregatorTournamentsState(LoadingFlag))
    val aggregatorCategories get() = get(AggregatorCategoriesState(LoadingFlag))
    /**
     * These two states take one nullable object, so the null passed here yields empty items.
     */
    val aggregatorMonthProviders get() = get(AggregatorMonthState(LoadingFlag, null))
    val aggregatorPromoGames get() = get(AggregatorPromoGamesState(LoadingFlag, null))
    val virtualGames get() = get(VirtualGamesUpdate(LoadingFlag))
    val cyberDisciplines get() = get(CyberDisciplinesState(LoadingFlag))
    val cyberPopularLive get() = get(LiveContentState(LoadingFlag))
    val cyberPopularLine get() = get(LineContentState(LoadingFlag))
    val cyberChampsFirst get() = get(CyberChampsPrimaryState(LoadingFlag))
    val cyberChampsSecond get() = get(CyberChampsSecondaryState(LoadingFlag))
    /**
     * These are second names for the two cyber championship getters and read the same slots.
     */
    val cyberChampsPrimary get() = cyberChampsFirst
    val cyberChampsSecondary get() = cyberChampsSecond
    val oneXGamesTape get() = get(OneXGamesTapeState(LoadingFlag))
    val oneXGamesCategories get() = get(OneXGamesCategoriesState(LoadingFlag))
    val oneXGamesSpotlight get() = get(OneXGamesSpotlightState(LoadingFlag))

    /**
     * Looks up the entry by the reified class S. An absent entry, or one that is not an S, returns
     * initial, so the getters never yield null.
     */
    private inline fun <reified S : Section<*>> get(initial: S): S = states[S::class] as? S ?: initial

    /**
     * Leaves this state unchanged and returns a copy keyed by the runtime class, so storing
     * another SportFilterTapeState replaces the earlier one. Callers must keep the returned value.
     */
    fun with(section: Section<*>) = copy(states = states + (section::class to section))
}

/** The top screen's settings, read from the remote config (`top.<name>` keys). */
data class TopConfig(
    val sportFilterTapeEnabled: Boolean = true,
    val sportFilterId: Long = 1L,
    val bannerTapeHidden: Boolean = false,
    val isRestricted: Boolean = false,
    val hasBanners: Boolean = true,
    val bannerTapeEnabled: Boolean = true,
    val streamGamesEnabled: Boolean = false,
    val hasNewGames: Boolean = false,
    val aggregatorEnabled: Boolean = true,
    val aggregatorBlocked: Boolean = false,
    val promoGamesFilter: String = "month",
    val virtualEnabled: Boolean = true,
    val cyberEnabled: Boolean = true,
    val cmsEnabled: Boolean = false,
    val streamEnabled: Boolean = false,
    val bettingDisabled: Boolean = false,
    val isEnabled: Boolean = true,
) {
    companion object {
        /**
         * toItemList builds its blocks in this order. SpecialEventsSection and
         * AggregatorCategoriesSection here are companion objects, and CyberChampsSection() is a
         * new instance.
         */
        val SECTIONS = listOf(
            SportFilterTapeSection, BannerTapeSection, SportGamesLiveInitSection, SpecialEventsSection, SportGamesLiveSection,
            SportGamesLineSection, SportChampsLiveSection, AggregatorRecommendedSection, AggregatorTournamentSection,
            AggregatorCategoriesSection, AggregatorMonthProvidersSection, AggregatorPromoGamesSection, VirtualGamesSection,
            CyberDisciplinesSection, CyberPopularLiveSection, CyberPopularLineSection, CyberChampsSection(),
        )

        /**
         * Example: a map holding only top.cyberEnabled=false and top.sportFilterId=7 gives
         * cyberEnabled false, sportFilterId 7L and defaults everywhere else. An empty map gives a
         * value equal to TopConfig().
         */
        fun from(values: Map<String, Any?>): TopConfig {
            // A value that is absent, null or not a Boolean, such as the string "true", falls back
            // to the default.
            fun flag(name: String, default: Boolean) = values["top.$name"] as? Boolean ?: default
            val defaults = TopConfig()
            // sportFilterId accepts any Number and truncates it with toLong, so 3.9 becomes 3. A
            // promoGamesFilter that is not a String stays month.
            return TopConfig(
                sportFilterTapeEnabled = flag("sportFilterTapeEnabled", defaults.sportFilterTapeEnabled),
                sportFilterId = (values["top.sportFilterId"] as? Number)?.toLong() ?: defaults.sportFilterId,
                bannerTapeHidden = flag("bannerTapeHidden", defaults.bannerTapeHidden),
                isRestricted = flag("isRestricted", defaults.isRestricted),
                hasBanners = flag("hasBanners", defaults.hasBanners),
                bannerTapeEnabled = flag("bannerTapeEnabled", defaults.bannerTapeEnabled),
                streamGamesEnabled = flag("streamGamesEnabled", defaults.streamGamesEnabled),
                hasNewGames = flag("hasNewGames", defaults.hasNewGames),
                aggregatorEnabled = flag("aggregatorEnabled", defaults.aggregatorEnabled),
                aggregatorBlocked = flag("aggregatorBlocked", defaults.aggregatorBlocked),
                promoGamesFilter = values["top.promoGamesFilter"] as? String ?: defaults.promoGamesFilter,
                virtualEnabled = flag("virtualEnabled", defaults.virtualEnabled),
                cyberEnabled = flag("cyberEnabled", defaults.cyberEnabled),
                cmsEnabled = flag("cmsEnabled", defaults.cmsEnabled),
                streamEnabled = flag("streamEnabled", defaults.streamEnabled),
                bettingDisabled = flag("bettingDisabled", defaults.bettingDisabled),
                isEnabled = flag("isEnabled", defaults.isEnabled),
            )
        }
    }
}
