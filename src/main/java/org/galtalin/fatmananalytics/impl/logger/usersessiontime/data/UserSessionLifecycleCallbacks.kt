/*
 * Counts started activities so that the session repository hears only when the app comes to the
 * foreground or leaves it, not when the user moves between activities.
 */
package org.galtalin.fatmananalytics.impl.logger.usersessiontime.data

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Marks the app session active while an activity is started, and inactive when the last one stops. */
class UserSessionLifecycleCallbacks(
    private val repository: UserSessionTimeRepositoryImpl,
    private val scope: CoroutineScope,
) : Application.ActivityLifecycleCallbacks {
    /**
     * Started minus stopped activities; lifecycle callbacks arrive on the main thread.
     */
    private var started = 0

    override fun onActivityStarted(activity: Activity) {
        // Post-increment: only the step from 0 to 1 launches onAppForeground. Switching from
        // activity A to B starts B (1 to 2) before A stops (2 to 1), so neither call fires.
        if (started++ == 0) scope.launch { repository.onAppForeground() }
    }

    override fun onActivityStopped(activity: Activity) {
        // Pre-decrement: only reaching 0 launches onAppBackground.
        if (--started == 0) scope.launch { repository.onAppBackground() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
