package api

import okhttp3.ResponseBody

/** The media host's files, from the byte that the client asks for on. */
interface BackgroundVideoService {
    suspend fun getImage(url: String): ResponseBody

    suspend fun getVideo(url: String): ResponseBody
}
