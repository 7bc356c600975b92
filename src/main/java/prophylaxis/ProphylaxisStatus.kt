package prophylaxis

/** The maintenance status as the widgets read it: [ProphylaxisActive] from [date] until [time]. */
sealed interface ProphylaxisStatus

data class ProphylaxisActive(val date: String, val time: String) : ProphylaxisStatus

data object ProphylaxisInactive : ProphylaxisStatus
