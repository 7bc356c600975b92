package org.galtalin.statistic.statistic_core.presentation.delegates

import header.HeaderData

/** The header of a two-team statistic screen as its content sees it. */
sealed interface HeaderState

class HeaderSuccessState(val header: HeaderData) : HeaderState

data object HeaderEmptyState : HeaderState
