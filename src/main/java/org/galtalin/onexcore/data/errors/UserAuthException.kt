package org.galtalin.onexcore.data.errors

/** The server refused the user's token. */
class UserAuthException(message: String = "") : RuntimeException(message)
