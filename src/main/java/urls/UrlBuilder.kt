package urls

/** Builds a URL from its parts. */
class UrlBuilder {
    private val builder = StringBuilder()
    val value: CharSequence get() = builder

    fun append(part: String): UrlBuilder = apply { builder.append(part) }
}
