package x63

import org.galtalin.feed.data.ChampDto

/** The champs list of the feed: the loaded [champs], the [query] that filters them and the selected champ ids. */
data class CheckGeoItem(
    val champs: List<ChampDto> = emptyList(),
    val query: String = "",
    val clearSelection: Boolean = false,
    val checkGeoSelectedChampId: Set<Long> = emptySet(),
) {
    val shownChamps: List<ChampDto> get() = champs.filter { it.name.contains(query, ignoreCase = true) }
}
