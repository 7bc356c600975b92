package appblock

/** What the start screen shows behind the loader: the block image or nothing. */
sealed interface BlockUiState

data class BlockImageState(val url: String) : BlockUiState

data object NoBlockImageState : BlockUiState
