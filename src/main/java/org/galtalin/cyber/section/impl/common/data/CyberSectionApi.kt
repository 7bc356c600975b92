/*
 * Suspend calls to the cyber section backend: a sport by id, calendar events between two times, a
 * championship's info in a given language, and a game's award details.
 */
package org.galtalin.cyber.section.impl.common.data

import calendarmodel.CyberCalendarEventModel
import champ.ChampInfoModel
import gamedetails.HltvAwardsGameDetails
import sportmodel.SportModel

interface CyberSectionApi {
    suspend fun sport(id: Long): SportModel

    suspend fun calendarEvents(start: Long, end: Long): List<CyberCalendarEventModel>

    suspend fun champInfo(champId: Long, language: String): List<ChampInfoModel>

    suspend fun hltvAwardsGameDetails(gameId: Long, live: Boolean): HltvAwardsGameDetails
}
