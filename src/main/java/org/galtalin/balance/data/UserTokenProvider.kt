package org.galtalin.balance.data

/** Gives the signed-in user's token; throws UnauthorizedException for a guest. */
fun interface UserTokenProvider {
    suspend fun getToken(): String
}
