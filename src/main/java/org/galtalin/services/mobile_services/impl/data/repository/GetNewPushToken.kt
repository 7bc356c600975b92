/*
 * Picks the push-token source that matches the mobile service type and returns its token, which
 * may be null.
 */
package org.galtalin.services.mobile_services.impl.data.repository

import org.galtalin.onexcore.domain.models.MobileServices

internal suspend fun getNewPushToken(
    mobileServiceType: MobileServices,
    sources: PushTokenRepositoryImpl
): String? = when (mobileServiceType) {
    // NONE uses the gms source, the same as GMS.
    MobileServices.GMS, MobileServices.NONE -> sources.gms.getToken()
    MobileServices.HMS -> sources.hms.getToken()
}
