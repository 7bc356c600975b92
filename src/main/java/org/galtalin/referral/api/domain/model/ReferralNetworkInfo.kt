/*
 * Referral network data holding a single integer referral id.
 */
package org.galtalin.referral.api.domain.model

data class ReferralNetworkInfo(val referralId: Int)
