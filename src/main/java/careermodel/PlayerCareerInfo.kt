package careermodel

/** A player's whole career: the championships' label and count, the titles, the tags and the parts. */
data class PlayerCareerInfo(
    val champLabel: Int,
    val champCount: Int,
    val titles: List<PlayerCareerTitle>,
    val tags: List<PlayerCareerTag>,
    val careerModels: List<PlayerCareerModel>,
)

data class PlayerCareerTitle(val title: String, val count: Int)

data class PlayerCareerTag(val id: String, val title: String)
