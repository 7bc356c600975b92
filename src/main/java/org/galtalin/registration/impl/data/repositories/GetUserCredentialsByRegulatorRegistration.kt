/*
 * Registers a user through the regulator flow and sends the caller's prebuilt RegistrationRequest
 * unchanged. It maps the credentials in the reply, or throws BadDataResponseException when they
 * are absent.
 */
package org.galtalin.registration.impl.data.repositories

import models.TestSectionFlagItem
import org.galtalin.onexcore.BadDataResponseException
import usermapper.UserCredentialsMapper
import requests.RegistrationRequest
import responses.UserCredentialsResponse

internal suspend fun RegistrationRepositoryImpl.getUserCredentialsByRegulatorRegistration(
    newApi: Boolean,
    advertisingId: String,
    socialRegistrationRequest: RegistrationRequest<Map<String, Any?>>,
): TestSectionFlagItem {
    val response = if (newApi) {
        dataSource.api().getUserCredentials(
            deviceId = advertisingId,
            body = socialRegistrationRequest
        )
    } else {
        // The regulator-specific endpoint is used only when newApi is false; otherwise the generic
        // getUserCredentials endpoint receives the same body.
        dataSource.api().getUserCredentialsByRegulator(
            deviceId = advertisingId,
            body = socialRegistrationRequest
        )
    }
    return response
        .unwrap<UserCredentialsResponse>()
        .credentials()
        ?.let { UserCredentialsMapper.map(it) }
        ?: throw BadDataResponseException()
}
