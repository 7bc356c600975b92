/*
 * Looks up each server's config key in the injected map; hexToBytes decodes the hex strings that
 * EncryptedStore reads.
 */
package encryption

import org.galtalin.onexcore.domain.models.ServerEndpointType

/** The AES key of each server's config. */
class ConfigKeyProvider(private val keys: Map<ServerEndpointType, String>) {
    /**
     * Throws IllegalStateException when the map lacks the endpoint, so the first encrypt or
     * decrypt for that server fails.
     */
    fun getKey(serverEndpointType: ServerEndpointType): String =
        keys[serverEndpointType] ?: throw IllegalStateException("No config key for $serverEndpointType")

    companion object {
        // Two digits make one byte: "0aff" gives 10 and -1. With an odd length the last digit is
        // dropped, and a non-hex pair throws NumberFormatException.
        fun hexToBytes(hex: String): ByteArray = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }
}
