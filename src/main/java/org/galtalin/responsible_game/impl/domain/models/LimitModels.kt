/*
 * Plain values passed between the responsible-game API, the use cases and the screens.
 */
package org.galtalin.responsible_game.impl.domain.models

enum class LimitStateEnum { ACTIVE, PENDING }

enum class RealityLimitActionEnum { EXIT, CONTINUE, CONTINUE_CHECKBOX, LOGOUT, LOGOUT_CHECKBOX }

data class LimitModel(val limitType: LimitTypeEnum, val limitState: LimitStateEnum, val value: Int)

/**
 * limitType holds the raw LimitTypeEnum id, as DepositLimitsFragment builds it from its type
 * argument.
 */
data class LimitActionParams(val limitType: Int, val accept: Boolean)

data class ExamQuestion(val id: Int, val text: String)

data class SetLimitResult(val errors: List<ExamQuestion>, val pending: List<limits.LimitItem>)
