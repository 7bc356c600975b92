package org.galtalin.swipex.impl.domain.model

data class SwipeXFilterSportsModel(
    val sportId: Long,
    val sportName: String,
    val subSportId: Long,
    val subSportName: String,
    val champsCount: Int,
    val selected: Boolean,
    val isCyber: Boolean,
    val imageUrl: String,
)

data class SwipeXFilterChampModel(
    val id: Long,
    val name: String,
    val image: String,
    val sportId: Long,
    val subSportId: Long,
    val selected: Boolean,
)

enum class SynchronizedStatus {
    FOUND_ALL_SELECTED,
    NOT_FOUND_SELECTED,
    NO_FILTERS,
}
