/*
 * Registers a user through a social account. The caller supplies the complete RegistrationRequest,
 * whose map values may be null, and it is posted with the advertising id as the device id.
 */
package org.galtalin.registration.impl.data.repositories

import models.TestSectionFlagItem
import org.galtalin.onexcore.BadDataResponseException
import usermapper.UserCredentialsMapper
import requests.RegistrationRequest
import responses.UserCredentialsResponse

internal suspend fun RegistrationRepositoryImpl.getUserCredentialsBySocialRegistration(
    newApi: Boolean,
    advertisingId: String,
    socialRegistrationRequest: RegistrationRequest<Map<String, Any?>>,
): TestSectionFlagItem {
    // Both API versions use the same endpoint here.
    val response = if (newApi) {
        dataSource.api().getUserCredentials(
            deviceId = advertisingId,
            body = socialRegistrationRequest
        )
    } else {
        dataSource.api().getUserCredentials(
            deviceId = advertisingId,
            body = socialRegistrationRequest
        )
    }
    // Missing credentials in the unwrapped response raise BadDataResponseException rather than
    // yielding a null result.
    return response
        .unwrap<UserCredentialsResponse>()
        .credentials()
        ?.let { UserCredentialsMapper.map(it) }
        ?: throw BadDataResponseException()
}
