package wt

/** A daily task: [progress] of [target] steps, open until [endsAt] (epoch millis). */
data class DailyTask(val id: Long, val title: String, val type: Int, val progress: Int, val target: Int, val endsAt: Long)

data class DailyTaskHistory(val id: Long, val title: String, val finishedAt: Long, val completed: Boolean)
