/*
 * Fetches the config from the remote service and, only if the response can be decrypted, saves it
 * and applies it. When the response carries originalData, the local, current and remote config
 * maps are merged, serialized, and encrypted again with AES/CBC under the endpoint key, using
 * originalData as the hex IV. The merged, re-encrypted response is what gets stored. A failed
 * decryption is printed and leaves the saved config as it was.
 */
package org.galtalin.remoteconfig.data.repository

import config.ConfigSource

import encryption.ConfigKeyProvider

import java.util.HashMap

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.text.Charsets

import mapping.toConfigData
import mapping.toStringMap

import org.galtalin.onexcore.domain.models.ServerEndpointType

import remote.RemoteResponse

public suspend fun RemoteConfigRepositoryImpl.loadConfigFromRemote(
    serverEndpointType: ServerEndpointType,
    demoMode: Boolean,
    testSectionOverrideConfigEnable: Boolean
) {
    val remoteFilesName = settingsProvider.getRemoteFilesName().toString()
    val responseService = remoteDataSource.service()
    val response = responseService.getConfig("org.example.client", 22, remoteFilesName, "application/vnd.xenvelop+json")
    // A null body ends the call with nothing saved or applied.
    val remoteResponse = response.body() ?: return
    // The response is only stored when it can be decrypted
    val isKeysSaved = runCatching {
        encryptedStore.decrypt(remoteResponse, serverEndpointType)
        true
    }.getOrElse { error ->
        error.printStackTrace()
        false
    }
    // Without originalData the response is saved exactly as received.
    var encryptedText = remoteResponse
    if (isKeysSaved) {
        val dataString = remoteResponse.originalData
        if (dataString != null) {
            val local = encryptedStore.decrypt(configSource = settingsStore.createSource(), serverEndpointType = serverEndpointType).config.toStringMap(gson)
            val new = createConfigSource(serverEndpointType).config.toStringMap(gson)
            val encrypted = encryptedStore.decrypt(configSource = remoteResponse, serverEndpointType = serverEndpointType).config.toStringMap(gson)
            val encryptedValues = encrypted.filterValues {
                it != null
            }
            // Later entries override earlier ones; null remote values are skipped
            val merged = HashMap<String, Any?>(local.size + new.size + encryptedValues.size).apply {
                putAll(local)
                putAll(new)
                putAll(encryptedValues)
            }
            val mapToString = merged.toConfigData(gson)
            val configJson = encryptedStore.gson.toJson(ConfigSource(config = mapToString))
            val keyProvider = encryptedStore.keyProvider
            val configData = runCatching {
                // The key string's UTF-8 bytes become the AES key, so they must be 16, 24 or 32
                // bytes long, and the hex IV must decode to 16 bytes.
                val keyBytes = keyProvider.getKey(serverEndpointType).toByteArray(Charsets.UTF_8)
                val ivBytes = ConfigKeyProvider.hexToBytes(dataString)
                val keySpec = SecretKeySpec(keyBytes, "AES")
                val ivSpec = IvParameterSpec(ivBytes)
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
                // Each ciphertext byte becomes two lowercase hex digits; a byte of 10 gives "0a".
                val encryptedHex = cipher.doFinal(configJson.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
                keyBytes.fill(0)
                ivBytes.fill(0)
                encryptedHex
            }.getOrElse {
                // Any crypto failure, such as a wrong key or IV length, becomes this exception
                // before anything is saved.
                throw IllegalStateException("Config encryption error")
            }
            encryptedText = RemoteResponse(encryptedString = configData, originalData = dataString)
        }
        configStorage.save(responseConfig = encryptedText, baseFileName = remoteFilesName, serverEndpointType = serverEndpointType)
        // Applied after saving, with the same response that was stored.
        applyAssetConfig(configSource = encryptedText, demoMode = demoMode, serverEndpointType = serverEndpointType, testSectionOverrideConfigEnable = testSectionOverrideConfigEnable)
    }
}
