package sportentities

/** A row of the sports table; [periodsIds] is the JSON list of the sport's periods. */
data class SportEntity(
    val id: Long,
    val name: String,
    val groupId: Long,
    val tournamentMode: Boolean,
    val timezoneCorner: Int,
    val teamGameType: Int,
    val universalName: String,
    val nameTranslationId: String,
    val imageId: String,
    val animatedImageId: String,
    val previewImageId: String,
    val isTimerServer: Boolean,
    val isAllSport: Boolean,
    val isWorld: Boolean,
    val periodsIds: String,
    val periodTimerId: Int,
    val hasSetCount: Boolean,
    val hasTennisScore: Boolean,
    val isStatVin: Boolean,
    val isSportInfoVin: Boolean,
    val isProTeam: Boolean,
    val isCards: Boolean,
)
