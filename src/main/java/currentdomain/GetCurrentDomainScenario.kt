package currentdomain

/** The site's domain that links are opened under. */
class GetCurrentDomainScenario(private val domain: () -> String) {
    suspend fun getFullDomain(secure: Boolean): String = domain()
}
