package remote

/** An encrypted config: the AES-CBC cipher text and the IV, both in hex. */
data class RemoteResponse(val encryptedString: String, val originalData: String?)
