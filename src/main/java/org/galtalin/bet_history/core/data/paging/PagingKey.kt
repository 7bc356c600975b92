/*
 * Paging key carrying the page value handed to each fetch.
 */
package org.galtalin.bet_history.core.data.paging

data class PagingKey(val page: Int)
