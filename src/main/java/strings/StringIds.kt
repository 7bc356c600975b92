/*
 * String resource ids for the swipe onboarding: bet sum, swipe left and swipe right.
 */
package strings

import resources.R

object StringIds {
    val swipex_bet_sum_onboarding = R.string.swipex_bet_sum_onboarding
    val swipe_left_onboarding = R.string.swipe_left_onboarding
    val swipe_right_onboarding = R.string.swipe_right_onboarding
}
