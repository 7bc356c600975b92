/*
 * Registers a user through the full form and turns the server's reply into an
 * AuthCredentialsModel. The form fields travel as a map inside a RegistrationRequest, with the
 * proof-of-work wrapper's hash sent as the timestamp and its nonce as the key. The reply is
 * unwrapped as an AuthCredentialsResponse and converted by AuthCredentialsMapper.
 */
package org.galtalin.registration.impl.data.repositories

import models.AuthCredentialsModel
import pow.PowWrapper
import authmapper.AuthCredentialsMapper
import requests.RegistrationRequest
import responses.AuthCredentialsResponse

internal suspend fun RegistrationRepositoryImpl.getAuthCredentialsByFullRegistration(
    newApi: Boolean,
    advertisingId: String,
    simpleRegistrationRequest: Map<String, Any>,
    powWrapper: PowWrapper
): AuthCredentialsModel {
    // Both API versions use the same endpoint here.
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
        dataSource.api().getAuthCredentials(
            deviceId = advertisingId,
            body = RegistrationRequest(
                request = simpleRegistrationRequest,
                timestamp = powWrapper.hash,
                key = powWrapper.nonce
            )
        )
    }
    // The mapper's result is returned directly, with no null check at this level, unlike the
    // user-credential registration paths.
    return response
        .unwrap<AuthCredentialsResponse>()
        .let {
            AuthCredentialsMapper.map(it)
        }
}
