/*
 * Plain data for a player's career: championship counts, titles with counts, tags and per-section
 * career models.
 */
package careermodel

data class PlayerCareerInfo(
    val champLabel: Int,
    val champCount: Int,
    val titles: List<PlayerCareerTitle>,
    val tags: List<PlayerCareerTag>,
    val careerModels: List<PlayerCareerModel>,
)

data class PlayerCareerTitle(val title: String, val count: Int)

data class PlayerCareerTag(val id: String, val title: String)
