/*
 * Registers a user by phone and returns the mapped AuthCredentialsModel. It builds the same
 * RegistrationRequest as the full-form path from the field map and the proof-of-work hash and
 * nonce.
 */
package org.galtalin.registration.impl.data.repositories

import models.AuthCredentialsModel
import pow.PowWrapper
import authmapper.AuthCredentialsMapper
import requests.RegistrationRequest
import responses.AuthCredentialsResponse

internal suspend fun RegistrationRepositoryImpl.getAuthCredentialsByPhoneRegistration(
    newApi: Boolean,
    advertisingId: String,
    simpleRegistrationRequest: Map<String, Any>,
    powWrapper: PowWrapper
): AuthCredentialsModel {
    val response = if (newApi) {
        dataSource.api().getAuthCredentials(
            deviceId = advertisingId,
            body = RegistrationRequest(
                request = simpleRegistrationRequest,
                timestamp = powWrapper.hash,
                key = powWrapper.nonce
            )
        )
    } else {
        // Only the old API has a phone-specific endpoint; when newApi is set, phone registration
        // goes through the generic getAuthCredentials call instead.
        dataSource.api().getAuthCredentialsByPhone(
            deviceId = advertisingId,
            body = RegistrationRequest(
                request = simpleRegistrationRequest,
                timestamp = powWrapper.hash,
                key = powWrapper.nonce
            )
        )
    }
    return response
        .unwrap<AuthCredentialsResponse>()
        .let {
            AuthCredentialsMapper.map(it)
        }
}
