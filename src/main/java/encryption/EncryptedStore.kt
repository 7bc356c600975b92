/*
 * Turns a config into a pair of hex strings and back. encrypt serializes the config with Gson and
 * encrypts it under the endpoint's key with a fresh 16-byte IV, then hex-encodes both. decrypt
 * reverses these steps and reads the IV from originalData. The key string's UTF-8 bytes are the
 * AES key itself, so cipher init fails unless they are 16, 24 or 32 bytes long.
 */
package encryption

import com.google.gson.Gson
import config.ConfigSource
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.galtalin.onexcore.domain.models.ServerEndpointType
import remote.RemoteResponse

/** Encrypts and decrypts configs with the server's key (AES-CBC, the IV in originalData). */
class EncryptedStore(val gson: Gson, val keyProvider: ConfigKeyProvider) {
    fun decrypt(configSource: RemoteResponse?, serverEndpointType: ServerEndpointType): ConfigSource {
        // A null response fails here with IllegalArgumentException before any key lookup.
        val source = requireNotNull(configSource) { "No config" }
        // The IV hex must decode to 16 bytes, or cipher init rejects the IvParameterSpec.
        val iv = ConfigKeyProvider.hexToBytes(requireNotNull(source.originalData) { "No IV" })
        // A wrong key or damaged ciphertext usually surfaces here as BadPaddingException from
        // doFinal.
        val plain = cipher(Cipher.DECRYPT_MODE, serverEndpointType, iv).doFinal(ConfigKeyProvider.hexToBytes(source.encryptedString))
        // Gson returns null for empty text, which this turns into an "Empty config" failure.
        return requireNotNull(gson.fromJson(String(plain, Charsets.UTF_8), ConfigSource::class.java)) { "Empty config" }
    }

    fun encrypt(configSource: ConfigSource, serverEndpointType: ServerEndpointType): RemoteResponse {
        // A new random IV on each call, so encrypting the same config twice gives different
        // ciphertexts.
        val iv = ByteArray(16).also(SecureRandom()::nextBytes)
        val encrypted = cipher(Cipher.ENCRYPT_MODE, serverEndpointType, iv).doFinal(gson.toJson(configSource).toByteArray(Charsets.UTF_8))
        // decrypt expects the ciphertext hex in encryptedString and the IV hex in originalData.
        return RemoteResponse(encrypted.toHex(), iv.toHex())
    }

    /**
     * Builds a new Cipher on each call, because a Cipher instance keeps state between init and
     * doFinal.
     */
    private fun cipher(mode: Int, serverEndpointType: ServerEndpointType, iv: ByteArray) =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(keyProvider.getKey(serverEndpointType).toByteArray(Charsets.UTF_8), "AES"), IvParameterSpec(iv))
        }

    /**
     * Two lowercase digits per byte; a negative byte prints unsigned, so -1 becomes "ff" and
     * hexToBytes reads it back.
     */
    private fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }
}
