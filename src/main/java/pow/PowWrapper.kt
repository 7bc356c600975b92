package pow

import java.security.MessageDigest

/** A proof of work for [task]: the first [nonce] whose SHA-256 of task and nonce starts with a zero byte, and that [hash]. */
class PowWrapper(val hash: String, val nonce: String) {
    companion object {
        fun hashOf(task: String, nonce: String) =
            MessageDigest.getInstance("SHA-256").digest("$task$nonce".toByteArray()).joinToString("") { "%02x".format(it) }

        fun solve(task: String): PowWrapper =
            generateSequence(0) { it + 1 }.map { PowWrapper(hashOf(task, "$it"), "$it") }.first { it.hash.startsWith("00") }
    }
}
