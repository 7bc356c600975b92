/*
 * Domain form of a sport: core fields plus a details object. Unlike SportEntity's JSON string,
 * periodsIds here is a collection whose items may be null.
 */
package sportmodels

data class SportModel(
    val id: Long,
    val name: String,
    val groupId: Long,
    val tournamentMode: Boolean,
    val timezoneCorner: Int,
    val periodsIds: Collection<String?>,
    val details: SportDetails,
)

/**
 * Every field has a default of zero, an empty string or false, so SportDetails() alone gives
 * details with no images, timers or flags set.
 */
data class SportDetails(
    val teamGameType: Int = 0,
    val universalName: String = "",
    val nameTranslationId: String = "",
    val imageId: String = "",
    val animatedImageId: String = "",
    val previewImageId: String = "",
    val isTimerServer: Boolean = false,
    val isAllSport: Boolean = false,
    val isWorld: Boolean = false,
    val periodTimerId: Int = 0,
    val hasSetCount: Boolean = false,
    val hasTennisScore: Boolean = false,
    val isStatVin: Boolean = false,
    val isSportInfoVin: Boolean = false,
    val isProTeam: Boolean = false,
    val isCards: Boolean = false,
)
