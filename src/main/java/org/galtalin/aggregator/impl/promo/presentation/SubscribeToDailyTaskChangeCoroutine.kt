/*
 * Maps a daily task change to the screen's daily task state, using the settings and rules read
 * from the view model's current state. A no-daily-task result becomes the empty state, and any
 * other result is wrapped as content. The result, or the thrown error, is held back until at least
 * one second has passed since the call began.
 */
package org.galtalin.aggregator.impl.promo.presentation

import androidx.room.ResponseMappers
import dailytask.DailyTaskModel
import dailytask.NoDailyTask
import kotlinx.coroutines.delay
import promostate.DailyTaskContentState
import promostate.DailyTaskEmptyState
import promostate.DailyTaskState
import taskitem.TaskItem

internal class SubscribeToDailyTaskChangeCoroutine(
	private val viewModel: AggregatorPromoViewModel,
): suspend (DailyTaskModel, TaskItem) -> DailyTaskState {

	override suspend fun invoke(
		dailyTaskModel: DailyTaskModel,
		taskItem: TaskItem
	): DailyTaskState {
		// The state is given out at least one second after the change, also on failure
		val startTime = System.currentTimeMillis()
		val taskState: DailyTaskState = try {
			val result = ResponseMappers.dailyTaskModel(
				viewModel.currentState().dailyTaskSettings,
				viewModel.currentState().dailyTaskRules,
				taskItem.id,
				dailyTaskModel.type,
				dailyTaskModel.taskId,
				dailyTaskModel.progress
			)
			if (result is NoDailyTask) {
				DailyTaskEmptyState()
			} else {
				DailyTaskContentState(result)
			}
		} catch (e: Throwable) {
			val elapsed = System.currentTimeMillis() - startTime
			if (elapsed < 1000L) {
				delay(1000L - elapsed)
			}
			throw e
		}
		// If mapping took 300 ms, the call waits 700 ms more; if it took 1200 ms, it returns at
		// once.
		val elapsed = System.currentTimeMillis() - startTime
		if (elapsed < 1000L) {
			delay(1000L - elapsed)
		}
		return taskState
	}
}
