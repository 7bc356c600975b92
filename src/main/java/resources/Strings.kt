package resources

object Strings {
    val data_retrieval_error = R.string.data_retrieval_error
    val no_connection_title = R.string.no_connection_title
}
