/*
 * Builds the header text of a statistic screen from the loaded header and the sport name, and pads
 * the team images.
 */
package mapper

import header.HeaderLoaded
import header.LiveStatus
import org.galtalin.statistic.statistic_core.domain.models.CoreHeaderModel
import resources.R
import resourcesimpl.ResourceManagerImpl

/** The header line of a statistic screen, for example "MMA: Red 0:0 Blue (Live)". */
fun mapHeader(header: HeaderLoaded, coreHeaderModel: CoreHeaderModel, resourceManager: ResourceManagerImpl): String {
    val data = header.data
    // Only a LiveStatus reads as live; every other status gets the not-live string.
    val status = resourceManager.getString(if (data.status is LiveStatus) R.string.statistic_live else R.string.statistic_not_live)
    return "${coreHeaderModel.sportName}: ${data.firstTeam.title} ${data.score} ${data.secondTeam.title} ($status)"
}

/**
 * The result always has two entries: ["a"] becomes ["a", ""], and a third image is dropped.
 */
fun mapTeamImages(images: List<String>): List<String> = List(2) { images.getOrElse(it) { "" } }
