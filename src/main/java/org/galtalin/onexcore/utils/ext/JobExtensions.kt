package org.galtalin.onexcore.utils.ext

import kotlinx.coroutines.Job

/** Cancels the job if there is one and it is still running. */
fun Job?.cancelSafely() {
    if (this?.isActive == true) cancel()
}
