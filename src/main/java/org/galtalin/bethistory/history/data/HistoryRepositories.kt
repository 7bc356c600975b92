/*
 * Plumbing for history and coupon data. It holds service interfaces for the coupon and history
 * endpoints, small wrappers for the token, app settings, dispatchers and services, and a local
 * store. The repositories only keep these parts. HistoryRepositoryImpl also records, per balance,
 * which time range of bets is hidden.
 */
package org.galtalin.bethistory.history.data

import appsettings.AppSettingsProvider
import couponmodel.CouponResponse
import couponrequest.*
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.galtalin.balance.model.BalanceModel
import org.galtalin.bethistory.domain.model.TimeTypeModel
import org.galtalin.onexcore.data.errors.ErrorsCode
import requests.*
import results.BaseResult

interface CouponService {
    suspend fun deleteBet(token: String, request: DeleteOrderRequest): CouponResponse
    suspend fun saleBetSum(token: String, request: SaleBetSumRequest): CouponResponse
    suspend fun sellBet(token: String, request: SellCouponRequest): CouponResponse
    suspend fun loadCouponChecking(token: String, request: SellCouponRequest): CouponResponse
}

interface HistoryApi {
    suspend fun hideBets(token: String, request: HideBetsRequest): BaseResult<Boolean, ErrorsCode>
    suspend fun sendHistoryOnMail(token: String, request: MailHistoryRequest)

    suspend fun getTotoHistory(
        authorization: String, gpAppId: Int, partnerId: Int, sportId: Long, dateFrom: Long, dateTo: Long,
        coefViewType: String, lng: String, platformType: Int, acceptHeader: String,
    ): TotoHistoryResponse
}

class ServiceProvider<S>(private val service: S) {
    /**
     * All three accessors return the same wrapped service.
     */
    fun service() = service
    fun gameApiProvider() = service
    fun backgroundVideoProvider() = service
}

class HistoryTokenProvider(private val source: () -> String) {
    /**
     * Both forms call the source anew each time; nothing is cached.
     */
    val token: String get() = source()
    suspend fun token(): String = source()
}

class HistoryAppSettings(private val settings: AppSettingsProvider) {
    fun language() = settings.getLanguage()
    fun appGuid() = settings.getDeviceId()
    /**
     * App and partner ids are fixed at 1, not read from settings.
     */
    fun gppAppId() = 1
    fun partnerId() = 1
}

/**
 * Defaults are IO and Main; the constructor can take others.
 */
class HistoryDispatchers(val io: CoroutineDispatcher = Dispatchers.IO, val main: CoroutineDispatcher = Dispatchers.Main)

class HistoryLocalDataSource {
    var selectedBalance: BalanceModel? = null
    /**
     * Holds one time type per balance id.
     */
    val hiddenTimeTypes = HashMap<Long, TimeTypeModel>()
}

class HistoryRepositoryImpl(
    val tokenProvider: HistoryTokenProvider,
    val appSettings: HistoryAppSettings,
    val betHistoryRemoteDataSource: ServiceProvider<HistoryApi>,
    val totoHistoryRemoteDataSource: ServiceProvider<HistoryApi>,
    val localDataSource: HistoryLocalDataSource,
) {
    fun updateHiddenBetsTimeType(type: TimeTypeModel, balanceId: Long) {
        // A later call for the same balance overwrites; e.g. WEEK then ONE_DAY for balance 42
        // leaves ONE_DAY.
        localDataSource.hiddenTimeTypes[balanceId] = type
    }
}

class CouponRepositoryImpl(
    val coroutineDispatchers: HistoryDispatchers,
    val appSettingsProvider: HistoryAppSettings,
    val tokenProvider: HistoryTokenProvider,
    val couponService: ServiceProvider<CouponService>,
)
