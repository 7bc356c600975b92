/*
 * Cancel helpers for nullable Jobs: cancelJob acts only when the job is active, while cancelSafely
 * always cancels.
 */
package org.galtalin.uikit.utils

import kotlinx.coroutines.Job

fun Job?.cancelJob() {
    if (this?.isActive == true) cancel()
}

@JvmName("cancelJobOf")
fun cancelJob(job: Job?) = job.cancelJob()

fun Job?.cancelSafely() {
    this?.cancel()
}
