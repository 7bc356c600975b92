package gametimer

/** The game clock as the backend gives it: [seconds] played, [running] while the clock runs. */
data class TimerModel(val seconds: Long, val running: Boolean)
