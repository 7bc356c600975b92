package transfermodels

/** A player's move from one team ([fromSide]) to another ([toSide]). */
data class TransferUiModel(val name: String, val surname: String, val photo: String, val fromSide: TransferSideUiModel, val toSide: TransferSideUiModel)

data class TransferSideUiModel(val teamName: String, val teamLogo: String, val teamImage: String, val position: String, val teamId: Long)

/** What a team of a transfer offers: the shown team itself or an unknown one offer nothing, another team opens. */
enum class TransferAction { NONE, OPEN_TEAM }
