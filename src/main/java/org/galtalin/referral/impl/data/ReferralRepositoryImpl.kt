/*
 * Passes referral calls to the backend stub. takePart and referrals read the token again on every
 * call; levels needs no token.
 */
package org.galtalin.referral.impl.data

import stubs.referral.ReferralBackendStub

class ReferralRepositoryImpl(private val backend: ReferralBackendStub, private val token: () -> String) {
    suspend fun takePart() = backend.takePart(token())

    fun levels(): List<Int> = backend.levelPercents.toList()

    fun referrals(): List<String> = backend.referralNames(token())
}

class ReferralUseCase(val repository: ReferralRepositoryImpl)
