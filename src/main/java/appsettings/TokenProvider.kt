package appsettings

/** The signed-in user's token for authorised requests. */
fun interface TokenProvider {
    suspend fun token(): String
}
