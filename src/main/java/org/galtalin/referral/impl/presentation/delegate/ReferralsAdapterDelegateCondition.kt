/*
 * Matches an adapter item only when it is a ReferralUiModel, ignoring the list and position.
 */
package org.galtalin.referral.impl.presentation.delegate

import referralmodel.ReferralUiModel

class ReferralsAdapterDelegateCondition : (Any?, List<Any?>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean {
        return item is ReferralUiModel
    }
}
