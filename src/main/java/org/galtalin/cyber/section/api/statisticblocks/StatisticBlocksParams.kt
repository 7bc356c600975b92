/*
 * Arguments for opening statistic blocks; they are Serializable, so the whole object can go into a
 * Bundle.
 */
package org.galtalin.cyber.section.api.statisticblocks

import org.galtalin.betting.core.zip.domain.model.FeedKind

enum class StatisticBlockScreenType { POST_GAME }

data class StatisticBlocksParams(
    val feedKind: FeedKind,
    val screenType: StatisticBlockScreenType,
    val userId: Long,
    val settingsId: String,
    val blockIds: List<Long>,
    val extraIds: List<Long>,
) : java.io.Serializable
