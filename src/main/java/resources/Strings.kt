/*
 * Names string resource ids for fight statistics labels, two error titles and the authenticator
 * onboarding texts. The const entries are inlined at each use site at compile time, while
 * data_retrieval_error and no_connection_title are plain vals read from R when Strings is first
 * used.
 */
package resources

object Strings {
    const val transaction_not_found = R.string.transaction_not_found
    const val country_title = R.string.country_title
    const val statistic_fight_record = R.string.statistic_fight_record
    /**
     * Fight record labels, followed by the fighter's body measurements starting at height.
     */
    const val knockout = R.string.knockout
    const val pain_techniques = R.string.pain_techniques
    const val judgment = R.string.judgment
    const val height = R.string.height
    const val weight = R.string.weight
    const val arm_span = R.string.arm_span
    const val leg_span = R.string.leg_span
    /**
     * Labels for striking and grappling statistics, ending with free_defeat.
     */
    const val significant_hits = R.string.significant_hits
    const val hits_per_minute = R.string.hits_per_minute
    const val hits_accuracy = R.string.hits_accuracy
    const val hits_received_per_minute = R.string.hits_received_per_minute
    const val hits_protection = R.string.hits_protection
    const val grappling = R.string.grappling
    const val takedown_averaged = R.string.takedown_averaged
    const val takedown_accuracy = R.string.takedown_accuracy
    const val takedown_protection = R.string.takedown_protection
    const val free_defeat = R.string.free_defeat
    /**
     * These two are plain vals, not const, unlike the entries around them.
     */
    val data_retrieval_error = R.string.data_retrieval_error
    val no_connection_title = R.string.no_connection_title
    /**
     * The authenticator onboarding title, subtitles and body texts.
     */
    const val onboarding_title_authenticator = R.string.onboarding_title_authenticator
    const val auth_onboarding_subtitle1 = R.string.auth_onboarding_subtitle1
    const val auth_onboarding_body_intro = R.string.auth_onboarding_body_intro
    const val auth_onboarding_body_instruction = R.string.auth_onboarding_body_instruction
    const val auth_onboarding_body_history_notice = R.string.auth_onboarding_body_history_notice
    const val auth_onboarding_subtitle2 = R.string.auth_onboarding_subtitle2
    const val auth_onboarding_body_3 = R.string.auth_onboarding_body_3
    const val auth_onboarding_body4 = R.string.auth_onboarding_body4
    const val auth_onboarding_body_5 = R.string.auth_onboarding_body_5
}
