package pow

/** The captcha's proof of work that a protected request carries. */
data class PowWrapper(val value: String)
