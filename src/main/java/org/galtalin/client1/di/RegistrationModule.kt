/*
 * Builds the registration feature's view models from the shared AppComponent. One backend, wrapped
 * in one ApiDataSource for geo lookups, feeds four dictionary repositories that are all handed the
 * same GeoDictionaryCache instance. Each factory method reads remote config when it is called, so
 * a view model built later sees newer values. The success view model reports this module's
 * sessionId, which lasts as long as the module instance does.
 */
package org.galtalin.client1.di

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.flow.*
import org.galtalin.core.navigation.authorization.model.registration.RegistrationType
import org.galtalin.registration.impl.data.repositories.*
import org.galtalin.registration.impl.domain.models.RegistrationFieldType
import org.galtalin.registration.impl.domain.usecases.RegistrationTypesUseCase
import org.galtalin.registration.impl.presentation.registration.RegistrationViewModel
import org.galtalin.registration.impl.presentation.registration_choice.RegistrationTypeChoiceViewModel
import org.galtalin.registration.impl.presentation.registration_success.*
import org.galtalin.registration.impl.presentation.registration_success.RegistrationSuccessDialogViewModel.*
import org.galtalin.registration.impl.registration_simple.presentation.*

/** Registration: its stand-in, repositories and view models; the remote config's `registration.*` keys tune it. */
class RegistrationModule(private val c: AppComponent) {
    // Lazy, so the geo, profile and balance backends it takes are only touched when a registration
    // screen first needs them.
    val backend by lazy { stubs.registration.RegistrationBackendStub(c.geoBackend, c.profileBackend, c.balanceBackend) }
    private val geo by lazy { ApiDataSource<RegistrationGeoApi>(backend) }
    val cache = GeoDictionaryCache()
    private val regions by lazy { RegionsRepositoryImpl(geo, c.appSettingsProvider, cache) }
    private val cities by lazy { CitiesRepositoryImpl(geo, c.appSettingsProvider, cache) }
    private val citizenships by lazy { CitizenshipRepositoryImpl(geo, c.appSettingsProvider, cache) }
    private val documents by lazy { DocumentsRepositoryImpl(geo, c.appSettingsProvider, cache) }
    private val types = RegistrationTypesUseCase()
    // Created once per module instance, so every success view model built from this module reports
    // the same id.
    private val sessionId = java.util.UUID.randomUUID().toString()
    // Prefixes the key with "registration." and looks it up in the current config map, so
    // config("fields") reads "registration.fields"; an absent key gives null.
    private fun config(key: String) = c.remoteConfigRepository.currentConfig.value["registration.$key"]

    fun typeChoiceViewModel() = RegistrationTypeChoiceViewModel(
        types,
        RegistrationTypeChoiceViewModel.StateHolder(
            RegistrationTypeChoiceViewModel.Settings(
                (config("fields") as? List<*>)?.map { RegistrationFieldType.valueOf("$it") }?.toSet() ?: RegistrationFieldType.entries.toSet(),
            ),
        ),
    )

    fun simpleViewModel(types: Flow<RegistrationType?>) = RegistrationSimpleViewModel(
        types,
        { c.countryInfoRepository.allowedCountries() },
        { regions.getRegions(it) },
        { cities.getCities(it) },
        { citizenships.getCitizenshipList() },
        { documents.getDocuments(it) },
        c.aggregatorModule.featureToggles,
        { backend.rules[it] },
        "org.example.client.provider",
        isDocumentCheckEnabled = config("documentCheck") != false,
    )

    fun registrationViewModel(form: StateFlow<RegistrationSimpleState>) = RegistrationViewModel(
        form,
        types,
        RegistrationRepositoryImpl(ApiDataSource(backend)),
        { AdvertisingIdClient.getAdvertisingIdInfo(c.application).id.orEmpty() },
        { config("newApi") == true },
        c.router,
    )

    // One SysLogRepository is built per call, reading the "registration.sysLog" key, and both the
    // syslog and session use cases share it.
    fun successViewModel(params: RegistrationSuccessParams) = SysLogRepository { config("sysLog") }.let { sysLog ->
        RegistrationSuccessDialogViewModel(
            params,
            c.router,
            { c.appStartModule.popularPersonalizationRepository.reloadConfig() },
            SysLogUseCase(sysLog),
            SessionUseCase(sysLog) { sessionId },
        ) { accountId, _, _, country, _, _, _, type, mode, session, _ ->
            c.analytics.logEvent("registration", type, "$accountId")
            // The analytics lambda receives eleven values and uses only account id, country, type,
            // mode and session; the second log call is skipped when mode is empty.
            if (mode.isNotEmpty()) c.analytics.log("registration", "$accountId;$country;$session", mode)
        }
    }
}
