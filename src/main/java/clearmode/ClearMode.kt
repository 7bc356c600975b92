package clearmode

sealed interface ClearMode

/** Clears the account's favourites, and marks them synced when [isSyncEnabled]. */
data class SyncedClearMode(val isSyncEnabled: Boolean) : ClearMode

object LocalClearMode : ClearMode
