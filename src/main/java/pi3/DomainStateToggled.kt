package pi3

data class SelfExcludeLimit(val type: String, val value: Int, val title: String)

data class DomainStateToggled(val limits: List<SelfExcludeLimit> = emptyList(), val selectedLimit: SelfExcludeLimit? = null, val showLoading: Boolean = false)

/** Sent when the self-exclusion is done. */
object ShowTestBannerToggled
