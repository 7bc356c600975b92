package crypto

import java.security.MessageDigest

/** Turns a media urn into the key that its files are stored under. */
object DynamicTopViewModel {
    fun encrypt(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
}
