/*
 * Holds the questions last passed to invoke; the list starts empty and only invoke replaces it.
 */
package gamblingexam

import org.galtalin.responsible_game.impl.domain.models.ExamQuestion

class GamblingExamStore {
    var questions: List<ExamQuestion> = emptyList()
        private set

    operator fun invoke(errors: List<ExamQuestion>) {
        questions = errors
    }
}
