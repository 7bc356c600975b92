package org.galtalin.onexuser.data.token

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Holds the session token of the signed-in user; empty for a guest. */
class TokenDataSource {
    private val token = MutableStateFlow("")
    val tokens: StateFlow<String> get() = token

    fun getToken(): String = token.value

    fun saveToken(value: String) {
        token.value = value
    }

    fun observeToken(): StateFlow<String> = token
}
