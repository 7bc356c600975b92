package org.galtalin.background_video.impl.data.repositories

import android.content.Context
import api.BackgroundVideoApi
import com.google.gson.Gson

/** The background media: which urns the country shows, and the downloaded, temporary and previous files. */
class BackgroundVideoRepositoryImpl(val api: BackgroundVideoApi, val gson: Gson, val fileDirectory: FileDirectory)

class FileDirectory(val context: Context, val directoryName: String)
