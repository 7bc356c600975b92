/*
 * A row view for one Dota hero: a name and a timer text view. bind sets the name and starts the
 * timer; updateTimer runs countDownFlow(millis, 0, 1000) and hands each value to showTimer. A new
 * timer always cancels the old job, and detaching from the window cancels it too. MainScope puts
 * all of this on the main thread.
 */
package org.galtalin.cyber.dota.impl.presentation.selectedheroes.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import java.text.DecimalFormat
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.galtalin.cyber.dota.impl.data.DotaLiveData
import org.galtalin.ui_core.utils.countDownFlow
import resources.R

/** A selected hero with its timer (respawn or death), ticking every second. */
class DotaSelectedHeroView(context: Context) : LinearLayout(context) {
    class Binding(val name: TextView, val timerText: TextView)

    /**
     * Both text views are built and added at construction, the name first.
     */
    internal val binding = Binding(TextView(context), TextView(context)).also {
        addView(it.name)
        addView(it.timerText)
    }
    /**
     * Two-digit formatting: 5 becomes "05".
     */
    internal val secondsFormat = DecimalFormat("00")
    internal val timerFormat: String = context.getString(R.string.cyber_dota_time_format)
    private val scope = MainScope()
    private var job: Job? = null

    fun bind(hero: DotaLiveData.Hero) {
        binding.name.text = hero.name
        updateTimer(hero.timerMs, hero.deathTimer)
    }

    fun updateTimer(millis: Long, deathTimer: Boolean) {
        // Zero or negative time stops any running countdown and shows 0 at once, without starting
        // a new one.
        if (millis <= 0) {
            job?.cancel()
            scope.launch { showTimer(0, deathTimer) }
            return
        }
        job?.cancel()
        // catch sits after onCompletion, so a failure still reaches onTimerCompletion with its
        // cause before printTimerError gets it.
        job = countDownFlow(millis, 0, 1000)
            .onEach { showTimer(it, deathTimer) }
            .onCompletion { onTimerCompletion(it) }
            .catch { printTimerError(it) }
            .launchIn(scope)
    }

    override fun onDetachedFromWindow() {
        // A later bind starts a fresh countdown.
        job?.cancel()
        super.onDetachedFromWindow()
    }
}
