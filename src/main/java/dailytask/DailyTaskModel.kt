package dailytask

/** The user's current daily task as the promo widget takes it; [taskId] 0 when there is none. */
data class DailyTaskModel(val type: Int, val taskId: Long, val progress: Int)

/** The widget's content for a task. */
data class DailyTaskUiModel(val taskItemId: Long, val type: Int, val taskId: Long, val progress: Int, val rules: String)

data object NoDailyTask

/** How the last daily-task update went. */
interface UpdateStatusResult

data object UpdateStatusSuccess : UpdateStatusResult
data object UpdateStatusError : UpdateStatusResult
