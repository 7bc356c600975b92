package localization

object R {
    object string {
        const val personal_data_is_filling = resources.R.string.personal_data_is_filling
        const val security_phone_saved = resources.R.string.security_phone_saved
        const val security_secret_question_saved = resources.R.string.security_secret_question_saved
    }
}
