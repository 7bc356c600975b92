package org.galtalin.consultantchat.data.datasources

import android.content.Context

/** Queues the chat's attachment downloads and uploads on WorkManager. */
class DownloadFileLocalDataSource(val context: Context)
