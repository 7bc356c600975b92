/*
 * Holds one career model's section: labels, blocks of rows, medal groups nested as lists of
 * groups, and awards; every field is an immutable list.
 */
package careermodel

import org.galtalin.statistic.player.impl.player.career.domain.models.TitleIconType

data class PlayerCareerModel(val id: Int, val title: String, val section: PlayerCareerSection)

data class PlayerCareerSection(
    val labels: List<String>,
    val blocks: List<PlayerCareerBlock>,
    val medalGroups: List<List<PlayerCareerMedalGroup>>,
    val awards: List<PlayerCareerAward>,
) {
    companion object {
        /**
         * A section whose four lists are all empty, for a model with nothing to show.
         */
        val EMPTY = PlayerCareerSection(emptyList(), emptyList(), emptyList(), emptyList())
    }
}

data class PlayerCareerBlock(val id: Long, val items: List<PlayerCareerRow>)

data class PlayerCareerRow(val id: Long, val title: String, val type: TitleIconType, val subtitle: String)

data class PlayerCareerMedalGroup(val championshipId: Long, val medals: List<PlayerCareerAward>)

data class PlayerCareerAward(val title: String, val count: Int)
