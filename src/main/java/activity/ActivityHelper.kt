/*
 * Closes an activity by calling finish on it, with nothing else around the call.
 */
package activity

import android.app.Activity

object ActivityHelper {
    fun close(activity: Activity) = activity.finish()
}
