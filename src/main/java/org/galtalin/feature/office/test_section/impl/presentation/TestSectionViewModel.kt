/*
 * Drives a test-settings screen. Each public action launches a coroutine in viewModelScope and
 * reports its result by putting an event object into the shared eventFlow. On creation it checks
 * whether the app runs on an emulator and emits a banner title chosen from string resources. The
 * force-update action writes a preference flag before emitting its event. The country action gives
 * the picker the current country and the fetched list, then emits the id held in countryState.
 */
package org.galtalin.feature.office.test_section.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import clientconfig.ClientConfigRepositoryImpl
import country.CountryProvider
import device.EmulatorChecker
import events.CountryChanged
import events.LuxuryDomainToggled
import events.ShowTestBannerToggled
import geoapi.GeoCountriesUseCase
import items.TestSectionSwitchItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import org.galtalin.feature.office.test_section.impl.domain.usecases.ForceUpdateUseCase
import org.galtalin.feature.office.test_section.impl.domain.usecases.TestSectionUseCases
import org.galtalin.picker.api.presentation.PickerParams
import org.galtalin.picker.impl.domain.usecases.PickerUseCase
import resourcesimpl.ResourceManagerImpl
import strings.LoadRecommendationFlowCollector

class TestSectionViewModel(
    private val forceUpdateUseCase: ForceUpdateUseCase,
    private val pickerUseCase: PickerUseCase,
    private val geoCountriesUseCase: GeoCountriesUseCase,
    private val countrySource: CountryProvider,
    private val resourceProvider: ResourceManagerImpl,
    private val emulatorChecker: EmulatorChecker,
    val eventFlow: MutableStateFlow<Any?>,
    private val countryState: CountryState,
    internal val useCaseHolder: TestSectionUseCases,
    internal val clientConfigRepository: ClientConfigRepositoryImpl,
) : ViewModel() {

    init {
        // Runs once per instance, so the banner event is emitted as soon as the view model is
        // built.
        viewModelScope.launch { checkEmulator() }
    }

    /**
     * Each on* function returns the Job from launch, and that work is cancelled when
     * viewModelScope is cleared.
     */
    fun onSwitch(item: TestSectionSwitchItem) = viewModelScope.launch { handleSwitched(item) }

    fun onForceUpdate() = viewModelScope.launch { forceUpdateForBird() }

    fun onChangeCountry() = viewModelScope.launch { handleChangeCountry() }

    private suspend fun checkEmulator() {
        val isEmulator = emulatorChecker.isEmulator(true)

        // The Boolean when covers both cases, so title is always one of the two resource strings.
        val title = when (isEmulator) {
            true -> resourceProvider.getString(LoadRecommendationFlowCollector.test_emulator)
            false -> resourceProvider.getString(LoadRecommendationFlowCollector.test_real_device)
        }

        eventFlow.emit(ShowTestBannerToggled(title))
    }

    private suspend fun forceUpdateForBird() {
        // Stores the update override flag directly in the repository's preferences
        forceUpdateUseCase.repository.localDataSource.preferences
            .putBoolean("OVERRIDE_UPDATE", true)
        eventFlow.emit(LuxuryDomainToggled)
    }

    private suspend fun handleChangeCountry() {
        val currentCountry = countrySource.getCurrentCountry()
        val countries = geoCountriesUseCase.invoke()

        pickerUseCase.update(currentCountry, countries)
        // The emitted id is read from countryState, not from the currentCountry fetched above.
        eventFlow.emit(CountryChanged(PickerParams.Country(countryState.countryId)))
        resourceProvider.formatString(countryState.countryMessage)
    }
}
