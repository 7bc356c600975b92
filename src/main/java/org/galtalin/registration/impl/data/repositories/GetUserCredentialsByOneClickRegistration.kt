/*
 * Performs one-click registration and returns the user's credentials as a TestSectionFlagItem. The
 * field map and the proof-of-work hash and nonce are packed into a RegistrationRequest. The reply
 * is unwrapped as a UserCredentialsResponse, and its credentials part is mapped by
 * UserCredentialsMapper.
 */
package org.galtalin.registration.impl.data.repositories

import models.TestSectionFlagItem
import pow.PowWrapper
import org.galtalin.onexcore.BadDataResponseException
import usermapper.UserCredentialsMapper
import requests.RegistrationRequest
import responses.UserCredentialsResponse

internal suspend fun RegistrationRepositoryImpl.getUserCredentialsByOneClickRegistration(
    newApi: Boolean,
    advertisingId: String,
    simpleRegistrationRequest: Map<String, Any>,
    powWrapper: PowWrapper
): TestSectionFlagItem {
    // Both API versions use the same endpoint here.
    val response = if (newApi) {
        dataSource.api().getUserCredentialsByOneClick(
            deviceId = advertisingId,
            body = RegistrationRequest(
                request = simpleRegistrationRequest,
                timestamp = powWrapper.hash,
                key = powWrapper.nonce
            )
        )
    } else {
        dataSource.api().getUserCredentialsByOneClick(
            deviceId = advertisingId,
            body = RegistrationRequest(
                request = simpleRegistrationRequest,
                timestamp = powWrapper.hash,
                key = powWrapper.nonce
            )
        )
    }
    // When credentials() yields null, nothing is mapped and BadDataResponseException is thrown, so
    // callers never receive a null item.
    return response
        .unwrap<UserCredentialsResponse>()
        .credentials()
        ?.let { UserCredentialsMapper.map(it) }
        ?: throw BadDataResponseException()
}
