package androidx.room

import couponmodel.CouponResponse
import dailytask.DailyTaskUiModel
import dailytask.NoDailyTask
import ez.DailyTaskSettings
import org.galtalin.onexcore.data.model.ServerException

/** Maps the user's current daily task to the promo widget's model, or NoDailyTask when there is none to show. */
object ResponseMappers {
    fun dailyTaskModel(settings: DailyTaskSettings, rules: String, taskItemId: Long, type: Int, taskId: Long, progress: Int): Any =
        if (!settings.enabled || taskId == 0L) NoDailyTask else DailyTaskUiModel(taskItemId, type, taskId, progress, rules)

    /** The value of a coupon answer; its error message as a [ServerException] when it has none. */
    fun couponValue(response: CouponResponse): CouponResponse.Value = response.value() ?: throw ServerException(response.errorMessage().orEmpty())
}
