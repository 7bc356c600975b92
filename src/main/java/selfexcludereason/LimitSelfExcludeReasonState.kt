/*
 * State of the self-exclusion reason picker: the reasons, loading and empty flags, and the chosen
 * reason.
 */
package selfexcludereason

data class ExclusionReason(val id: Int, val title: String)

/**
 * A new state is loading and has no reason chosen.
 */
data class LimitSelfExcludeReasonState(
    val reasons: List<ExclusionReason> = emptyList(),
    val isLoading: Boolean = true,
    val isEmpty: Boolean = false,
    val selectedReason: ExclusionReason? = null,
)

sealed interface LimitSelfExcludeReasonEffect {
    data object Close : LimitSelfExcludeReasonEffect
}
