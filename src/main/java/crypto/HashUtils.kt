package crypto

import java.security.MessageDigest

object HashUtils {
    /** The SHA-256 hash of [value], in lower-case hex. */
    fun getHash(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
}
