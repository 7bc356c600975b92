package org.galtalin.ui_core.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle

object AppNavigationUtils {

    /** Closes every activity of the app's task. */
    fun exitApp(context: Context) {
        context.findActivity()?.finishAffinity()
    }

    /** Starts the app's launcher activity again in a new task, with [extras]. */
    fun restartApp(context: Context, extras: Bundle) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtras(extras)
        context.startActivity(intent)
    }

    private tailrec fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
