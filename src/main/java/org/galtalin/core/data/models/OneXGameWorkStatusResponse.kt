package org.galtalin.core.data.models

data class OneXGameWorkStatusResponse(
    val gameId: Long?,
    val workStatus: WorkStatusResponse?,
) {
    enum class WorkStatusResponse {
        ENABLED,
        UNDER_MAINTENANCE,
        DISABLED,
    }
}
