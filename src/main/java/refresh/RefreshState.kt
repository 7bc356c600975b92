package refresh

/** Why a screen's refresh starts: its first show, a resume, or a restore after recreation. */
sealed interface RefreshState

data object ImmediateRefreshState : RefreshState
data object ResumedRefreshState : RefreshState
data object RestoredRefreshState : RefreshState
