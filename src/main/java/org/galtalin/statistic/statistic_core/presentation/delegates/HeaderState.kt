/*
 * A header is either loaded, carrying its HeaderData, or empty.
 */
package org.galtalin.statistic.statistic_core.presentation.delegates

import header.HeaderData

sealed interface HeaderState

class HeaderSuccessState(val header: HeaderData) : HeaderState

data object HeaderEmptyState : HeaderState
