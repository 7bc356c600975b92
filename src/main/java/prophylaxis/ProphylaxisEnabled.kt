package prophylaxis

/** A status under which maintenance is on. */
sealed interface ProphylaxisEnabled : ProphylaxisResult
