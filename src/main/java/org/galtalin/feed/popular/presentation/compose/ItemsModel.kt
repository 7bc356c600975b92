package org.galtalin.feed.popular.presentation.compose

/** The request of a feed's games: [screenType] says which games, the rest narrows them (0 or empty: no filter). */
data class ItemsModel(
    val sportSelectId: Long,
    val selectedDates: List<Long>,
    val screenType: ScreenType,
    val champSelectId: Long,
    val count: Int,
    val country: Int,
    val gameSelectId: Long,
    val sportIds: List<Long>,
    val languageId: String,
    val catalogType: CatalogType,
    val withDraw: Boolean,
    val initRequest: Boolean,
)

enum class ScreenType { LiveSports, PopularBets }

enum class CatalogType { Versus }
