package org.galtalin.cyber.section.api.domain.entity

/** A page of the cyber section: real esports disciplines or virtual (simulated) ones. */
sealed class CyberGamesPage(val id: Int) {
    /** The page's place in the cyber home's pager. */
    val pageIndex: Int get() = id

    data object Real : CyberGamesPage(0)
    data object Virtual : CyberGamesPage(1)
}

fun cyberGamesPageOf(pageId: Int): CyberGamesPage =
    if (pageId == CyberGamesPage.Virtual.id) CyberGamesPage.Virtual else CyberGamesPage.Real

/** Real disciplines are sub-sports of esports (sport 40); a virtual discipline is a sport of its own. */
fun sportIdsFor(sportId: Long, page: CyberGamesPage): Pair<Long, Long> = when (page) {
    CyberGamesPage.Real -> ESPORTS_SPORT_ID to sportId
    CyberGamesPage.Virtual -> sportId to 0L
}

const val ESPORTS_SPORT_ID = 40L
