package org.galtalin.uikit_aggregator.aggregatorGiftCard.view

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Shows the time left until [endsAt] (epoch millis) as HH:MM:SS, counting down while attached. The timer
 * views run their start and tick blocks with themselves as the blocks' shared value.
 */
abstract class AggregatorCountdownView(context: Context) : TextView(context) {
    var endsAt = 0L
    private var scope: CoroutineScope? = null
    private var timer: CountDownTimer? = null

    init {
        // A fixed width lets each tick redraw the text without laying the screen out again.
        setEms(TIME_EMS)
    }

    protected abstract suspend fun onStartTimer(start: Boolean)

    protected abstract suspend fun onTick(scope: CoroutineScope, millisUntilFinished: Long)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scope = MainScope().apply { launch { onStartTimer(endsAt > System.currentTimeMillis()) } }
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        scope?.cancel()
        super.onDetachedFromWindow()
    }

    internal fun startTimer(start: Boolean) {
        timer?.cancel()
        if (!start) return showTimeLeft(0)
        timer = object : CountDownTimer(endsAt - System.currentTimeMillis(), 1000) {
            override fun onTick(millisUntilFinished: Long) = tick(millisUntilFinished)

            override fun onFinish() = tick(0)
        }.start()
    }

    private fun tick(millisUntilFinished: Long) {
        scope?.launch { onTick(this, millisUntilFinished) }
    }

    internal fun showTimeLeft(millisUntilFinished: Long) {
        val seconds = (millisUntilFinished + 999) / 1000
        text = "%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    private companion object {
        const val TIME_EMS = 8
    }
}
