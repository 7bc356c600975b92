package domains

object DomainUtils {
    /** The domain as the user sees it, under the [scheme] in use. */
    fun format(domain: String, scheme: String): String = "$scheme://${domain.substringAfter("://")}"
}
