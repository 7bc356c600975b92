/*
 * String resource ids for the saved-message texts of personal data and security, gathered under
 * readable names.
 */
package localization

object Strings {
    const val personal_data_is_filling = R.string.personal_data_is_filling
    const val security_phone_saved = R.string.security_phone_saved
    const val security_secret_question_saved = R.string.security_secret_question_saved
}
