/*
 * `save` turns a RemoteResponse into UTF-8 JSON and writes it through AtomicFile. `finishWrite`
 * commits the new contents, while `failWrite` discards them so the previous file stays. Readers
 * use `getConfigFile` to reach the same path.
 */
package org.galtalin.remoteconfig.data.repository

import android.util.AtomicFile
import com.google.gson.Gson
import java.io.File
import org.galtalin.onexcore.domain.models.ServerEndpointType
import remote.RemoteResponse

/** Keeps the encrypted config of each server in a file. */
class ConfigStorage(private val directory: File, private val gson: Gson) {
    /**
     * Base name "remote" with MAIN gives "remote_main.json".
     */
    fun getConfigFile(baseFileName: String, serverEndpointType: ServerEndpointType): AtomicFile =
        AtomicFile(File(directory, "${baseFileName}_${serverEndpointType.name.lowercase()}.json"))

    fun save(responseConfig: RemoteResponse, baseFileName: String, serverEndpointType: ServerEndpointType) {
        val file = getConfigFile(baseFileName, serverEndpointType)
        val stream = file.startWrite()
        try {
            stream.write(gson.toJson(responseConfig).toByteArray(Charsets.UTF_8))
            file.finishWrite(stream)
        } catch (e: Exception) {
            // The partial write is discarded and the error is rethrown to the caller.
            file.failWrite(stream)
            throw e
        }
    }
}
