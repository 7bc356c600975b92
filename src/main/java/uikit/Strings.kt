/*
 * Re-exposes string resource ids from R under the same names. Each value is read from R when
 * Strings is first accessed.
 */
package uikit

import resources.R

object Strings {
    val attention = R.string.attention
    val referral_take_part_account_not_replenished = R.string.referral_take_part_account_not_replenished
    val top_up = R.string.top_up
    val cancel = R.string.cancel
    val referral_take_part_personal_data_not_filled_short = R.string.referral_take_part_personal_data_not_filled_short
    val fill = R.string.fill
    val referral_take_part_participates_another_program = R.string.referral_take_part_participates_another_program
    val ok_new = R.string.ok_new
}
