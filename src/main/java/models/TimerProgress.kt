package models

/** One confirmation's countdown: [progress] of its 180-second window, [timer] as text. */
data class TimerProgress(val progress: Double, val progressInSec: Long, val gameColorType: Int, val timer: String)
