/*
 * Matches any ReferralUiModel, the same check as ReferralsAdapterDelegateCondition; the list and
 * position are ignored.
 */
package org.galtalin.referral.impl.presentation.delegate

import referralmodel.ReferralUiModel

class ShortReferralsAdapterDelegateCondition : (Any?, List<Any?>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean {
        return item is ReferralUiModel
    }
}
