/*
 * Names six string resource ids as plain vals, for error, retry, account change and empty archive
 * texts.
 */
package resources

object Transitions_savedStrings {
    val data_retrieval_error = R.string.data_retrieval_error
    val try_again_text = R.string.try_again_text
    val update_again_after = R.string.update_again_after
    val account_change_warning = R.string.account_change_warning
    val account_change_warning2 = R.string.account_change_warning2
    val archive_is_empty = R.string.archive_is_empty
}
