/*
 * Defines the rows of last-match lists: head-to-head and single-team headers, their match rows,
 * and a footer with a count.
 */
package lastmatches

import model.LastMatchModel

data class HeadToHeadLastMatchesHeaderItem(val firstTeam: String, val secondTeam: String)

data class HeadToHeadLastMatchesItem(val match: LastMatchModel)

data class SingleTeamLastMatchesHeaderItem(val team: String)

data class SingleTeamLastMatchesItem(val match: LastMatchModel)

data class LastMatchesFooterItem(val count: Int)
