/*
 * Reads the config bundled in the raw resources and encrypts it for MAIN. It then has the same
 * shape as a downloaded response and can take the same decryption path.
 */
package org.galtalin.remoteconfig.data.repository

import android.content.Context
import com.google.gson.JsonParser
import config.ConfigSource
import encryption.EncryptedStore
import org.galtalin.onexcore.domain.models.ServerEndpointType
import remote.RemoteResponse
import resources.R

/** The config bundled with the app (res/raw/remote_config.json), as an encrypted source. */
class SettingsStore(private val context: Context, private val encryptedStore: EncryptedStore) {
    fun createSource(): RemoteResponse {
        // The reader is closed after the whole file is read into memory.
        val json = context.resources.openRawResource(R.raw.remote_config).bufferedReader().use { it.readText() }
        // The file's top level must be a JSON object, or asJsonObject throws.
        return encryptedStore.encrypt(ConfigSource(JsonParser.parseString(json).asJsonObject), ServerEndpointType.MAIN)
    }
}

/**
 * Gives the base name used for the saved config file names.
 */
class SettingsProvider(private val remoteFilesName: String) {
    fun getRemoteFilesName(): String = remoteFilesName
}
