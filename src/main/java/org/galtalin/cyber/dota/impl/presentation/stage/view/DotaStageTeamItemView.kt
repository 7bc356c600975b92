/*
 * A TextView for a Dota stage team's countdown. bind cancels any running job, runs
 * countDownFlow(timerMs, 0, 1000) on a main-thread scope and passes each value and hideItem to
 * startTimer. Detaching cancels the job.
 */
package org.galtalin.cyber.dota.impl.presentation.stage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import org.galtalin.ui_core.utils.countDownFlow
import resources.R

/** A stage team's countdown: "m:ss" until it runs out, then the item hides. */
class DotaStageTeamItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    internal val timeFormat: String = context.getString(R.string.cyber_dota_time_format)
    internal val numberFormat: NumberFormat = DecimalFormat("00")
    /**
     * 4 dp in pixels; at density 2 that is 8 px.
     */
    internal val drawablePadding = (4 * resources.displayMetrics.density).toInt()
    private val scope = MainScope()
    private var job: Job? = null

    fun bind(timerMs: Long, hideItem: () -> Unit) {
        job?.cancel()
        // On normal completion (null cause) one more 0 is emitted and passes through onEach, so
        // startTimer always gets a final 0; a cancelled run gets none.
        job = countDownFlow(timerMs, 0, 1000)
            .onCompletion { if (it == null) emit(0L) }
            .onEach { startTimer(it, hideItem) }
            .launchIn(scope)
    }

    override fun onDetachedFromWindow() {
        job?.cancel()
        super.onDetachedFromWindow()
    }
}
