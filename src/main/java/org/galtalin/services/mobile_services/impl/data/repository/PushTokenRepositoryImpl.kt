/*
 * requestToken delegates to getNewPushToken with this repository, which holds both service sources
 * and the token data source.
 */
package org.galtalin.services.mobile_services.impl.data.repository

import kotlinx.coroutines.flow.MutableSharedFlow
import org.galtalin.onexcore.domain.models.MobileServices
import org.galtalin.services.mobile_services.impl.data.datasources.GmsServiceDataSource
import org.galtalin.services.mobile_services.impl.data.datasources.HuaweiServiceDataSource
import pushtoken.PushTokenData

class PushTokenRepositoryImpl(val gms: GmsServiceDataSource, val hms: HuaweiServiceDataSource, val dataSource: PushTokenDataSource) {
    suspend fun requestToken(mobileServiceType: MobileServices): String? = getNewPushToken(mobileServiceType, this)
}

class PushTokenDataSource {
    /**
     * replay = 1 hands each new collector the latest token data at once.
     */
    val pushTokenFlow = MutableSharedFlow<PushTokenData>(replay = 1)
}

class PushTokenUseCase(val repository: PushTokenRepositoryImpl)
