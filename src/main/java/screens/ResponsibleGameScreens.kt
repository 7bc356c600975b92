/*
 * Navigation target that opens a new gambling exam fragment when an exam is required.
 */
package screens

import navigation.Screen
import org.galtalin.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam.GamblingExamFragment

object ResponsibleGameScreens {
    class ExamRequiredEvent : Screen {
        override fun createFragment() = GamblingExamFragment()
    }
}
