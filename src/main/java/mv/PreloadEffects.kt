/*
 * One-off effects of the preload screen: navigation, transfer dialogs by balance and product id,
 * URLs and messages.
 */
package mv

data object NavigateBackEffect
data object OpenTransferEffect
data object ShowNoBalanceEffect
data class OpenUrlEffect(val url: String)
data class ShowMessageEffect(val message: String)
data class ShowTransferDialogEffect(val balanceId: Long, val productId: Long)
data class ShowTransferDialogV2Effect(val balanceId: Long, val productId: Long)
