package org.galtalin.top.core.domain.cyber

/** A cyber discipline or championship (of the discipline [sportId]); the ones with a positive priority lead the section. */
data class CyberItem(val id: Long, val name: String, val priority: Int, val sportId: Long = 0)

sealed interface CyberLoadResult

data class CyberLoadSuccess(val data: List<CyberItem>) : CyberLoadResult

data object CyberLoadFailed : CyberLoadResult

data object CyberLoadEmpty : CyberLoadResult
