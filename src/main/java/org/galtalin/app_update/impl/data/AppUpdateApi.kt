package org.galtalin.app_update.impl.data

import okhttp3.ResponseBody

/** The update server: it serves the update file at the URL that the update check gives. */
interface AppUpdateApi {
    suspend fun download(url: String): ResponseBody
}
