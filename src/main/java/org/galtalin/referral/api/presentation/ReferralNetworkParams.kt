/*
 * Screen parameters wrapping one ReferralNetworkInfo value.
 */
package org.galtalin.referral.api.presentation

import org.galtalin.referral.api.domain.model.ReferralNetworkInfo

data class ReferralNetworkParams(val info: ReferralNetworkInfo)
