package texts

/** A text given as it is, not as a resource. */
data class PlainText(val text: String)
