package prophylaxis

/** The backend's maintenance ("prophylaxis") status as the app last read it. */
sealed interface ProphylaxisResult

/** Maintenance is on: the server's code and message. */
data class ProphylaxisFail(val code: Int, val message: String, val start: String = "", val end: String = "") : ProphylaxisResult, ProphylaxisEnabled

/** The status could not be read. */
data class ProphylaxisError(val throwable: Throwable) : ProphylaxisResult

data object ProphylaxisDisabled : ProphylaxisResult
