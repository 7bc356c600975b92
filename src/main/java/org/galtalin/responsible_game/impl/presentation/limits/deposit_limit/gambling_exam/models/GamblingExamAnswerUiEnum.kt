/*
 * The two states an exam answer can take, shown as Yes and No.
 */
package org.galtalin.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam.models

enum class GamblingExamAnswerUiEnum { ANSWER_POSITIVE, ANSWER_NEGATIVE }
