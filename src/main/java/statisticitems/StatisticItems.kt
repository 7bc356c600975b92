/*
 * Statistic list rows: a stage table color legend text and an upcoming event.
 */
package statisticitems

import statisticmodel.UpcomingEventModel

data class StageTableColorInfoItem(val positionInfo: String)

data class UpcomingEventItem(val event: UpcomingEventModel)
