/*
 * Builds the test section screen in code: status lines, one checkbox per preference key, a theme
 * auto-switching box, force-update and change-country buttons, and one button per copyable
 * client-config item. render sets the checkbox states from stored values. A click hands the view
 * model an item and re-renders when the returned job finishes. The theme, view model events,
 * client config and copy messages are collected for as long as the view lives.
 */
package org.galtalin.feature.office.test_section.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import clientconfig.CopyableConfigItem
import country.CountryProvider
import device.EmulatorChecker
import events.CountryChanged
import events.LuxuryDomainToggled
import events.ShowTestBannerToggled
import geoapi.GeoCountriesUseCase
import items.*
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.client1.geo.impl.domain.usecase.GetGeoCountriesUseCase
import org.galtalin.feature.office.test_section.impl.data.clientconfig.datasource.launchThemeSwitching
import org.galtalin.feature.office.test_section.impl.domain.usecases.ForceUpdateUseCase
import org.galtalin.feature.office.test_section.impl.domain.usecases.TestSectionUseCases
import org.galtalin.picker.impl.domain.usecases.PickerUseCase
import resourcesimpl.ResourceManagerImpl

object TestSectionScreen : Screen {
    override fun createFragment() = TestSectionFragment()
}

class TestSectionFragment : Fragment() {
    private val component get() = requireContext().appComponent
    /**
     * Both getters look up the component on each use, so they work only while the fragment is
     * attached.
     */
    private val repository get() = component.appStartModule.testSectionRepository
    val viewModel: TestSectionViewModel by viewModels {
        viewModelFactory {
            initializer {
                val countries = GeoCountriesUseCase(GetGeoCountriesUseCase(component.countryInfoRepository))
                // The country state starts from the current geo-IP country id, or 0 when no geo-IP
                // value is loaded yet.
                TestSectionViewModel(
                    ForceUpdateUseCase(repository),
                    component.pickerUseCase,
                    countries,
                    CountryProvider(component.geoIpRepository, countries),
                    ResourceManagerImpl(component.application),
                    EmulatorChecker(),
                    MutableStateFlow(null),
                    CountryState(component.geoIpRepository.geoIp.value?.countryId ?: 0, "Country changed"),
                    TestSectionUseCases(repository),
                    component.clientConfigRepository,
                )
            }
        }
    }
    /**
     * A second view model for the client-config list and copy messages, built from the same client
     * config repository.
     */
    val clientConfigViewModel: ClientConfigViewModel by viewModels {
        viewModelFactory { initializer { ClientConfigViewModel(ResourceManagerImpl(component.application), component.clientConfigRepository) } }
    }

    /** Each switch: the preference that holds it, which names it, and its item. */
    private val switches = listOf<Pair<String, (Boolean) -> TestSectionSwitchItem>>(
        "WEB_VIEW_DEBUGGABLE" to ::LiveContentState,
        "TEST_AGGREGATOR" to ::TestAggregatorItem,
        "CHECK_GEO" to ::CheckGeoItem,
        "SHOW_TEST_BANNER" to ::ShowTestBannerItem,
        "MARKET_NUMBER_VISIBILITY" to ::BroadcastEvent,
        "STAGE_DOMAIN" to ::StageDomainItem,
        "LUXURY_DOMAIN" to ::HistoryViewModel,
        "GAME_STAGE_DOMAIN" to ::GameStageDomainItem,
        "SHOW_PUSH_INFO" to ::ShowPushInfoItem,
        "DOMAIN_VISIBILITY" to ::DomainStateItem,
        "DOMAIN_STATE" to ::GameAdvancedViewModel,
        "HIGHLIGHT_DESIGN_SYSTEM" to ::HighlightDesignSystemItem,
        "SPECIAL_EVENT_ENABLE" to ::TestDomainEnabledItem,
        "NEW_ALT_APP_START_PARTNER" to ::TestSectionFlagItem,
        "CLIENT_CONFIG" to ::LogFailedEventItem,
        "TEST_DOMAIN_ENABLED" to ::NewAltAppStartPartnerItem,
        "TEST_SECTION" to ::ClientConfigItem,
        "LOG_FAILED_EVENT" to ::ClientConfigItemAlt,
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val vm = viewModel
        val banner = TextView(context)
        val event = TextView(context)
        val domain = TextView(context)
        val theme = TextView(context)
        val message = TextView(context)
        val config = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Each label is made from its key, so WEB_VIEW_DEBUGGABLE becomes "Web view debuggable".
        val boxes = switches.map { (key, _) -> CheckBox(context).apply { text = key.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() } } }
        fun render() {
            // Boxes and switches pair by index. Each box shows its stored flag, except
            // CLIENT_CONFIG, which is checked while the config is loading or once one is present.
            boxes.zip(switches).forEach { (box, switch) ->
                box.isChecked = if (switch.first != "CLIENT_CONFIG") repository.dataSource.flag(switch.first) else with(component.clientConfigRepository.dataSource) {
                    isLoading.value || clientConfig.value != null
                }
            }
            domain.text = "Domain: ${repository.dataSource.domainType}"
        }
        // When the view model's job for the item completes, render re-reads every box from
        // storage. The boxes then show stored values rather than the tap.
        boxes.zip(switches).forEach { (box, switch) ->
            box.setOnClickListener { vm.onSwitch(switch.second(!box.isChecked)).invokeOnCompletion { render() } }
        }
        // The first render fills the boxes before the view is shown.
        render()
        val autoSwitch = CheckBox(context).apply {
            text = "Theme auto switching"
            isChecked = component.themeAutoSwitching.autoSwitchEnabled.value
            setOnClickListener {
                with(component.themeAutoSwitching) {
                    autoSwitchEnabled.value = isChecked
                    // The previous loop is cancelled first, so this box runs at most one loop. A
                    // new loop starts in the app scope, so it keeps running after this screen
                    // closes.
                    loop?.cancel()
                    if (isChecked) loop = component.appScope.launch { launchThemeSwitching() }
                }
            }
        }
        // These collectors stop when the view is destroyed.
        with(viewLifecycleOwner.lifecycleScope) {
            launch { component.themeAutoSwitching.themeFlow.collect { theme.text = "Theme: $it" } }
            launch {
                vm.eventFlow.collect {
                    when (it) {
                        is ShowTestBannerToggled -> banner.text = it.title
                        // Matched by equality, not by type, unlike the other branches.
                        LuxuryDomainToggled -> event.text = "Update forced"
                        is CountryChanged -> event.text = "Country ${it.country.id}"
                    }
                }
            }
            launch {
                // Each emission rebuilds the buttons. A value that is null or not a list leaves
                // none.
                clientConfigViewModel.clientConfig.collect { items ->
                    config.removeAllViews()
                    (items as? List<*>).orEmpty().filterIsInstance<CopyableConfigItem>().forEach { item ->
                        config.addView(Button(context).apply { text = item.title; setOnClickListener { clientConfigViewModel.onItemClick(item) } })
                    }
                }
            }
            // Reads from the channel, so each copy message is shown once, by one receiver.
            launch { for (copied in clientConfigViewModel.messageFlow) message.text = "${copied.title}: ${copied.message}" }
        }
        return LinearLayout(context).apply {
            // Children in order: status lines, switch boxes, the auto-switch box, the two buttons,
            // then the config list.
            orientation = LinearLayout.VERTICAL
            (
                listOf(banner, event, domain, theme, message) + boxes + listOf(
                    autoSwitch,
                    Button(context).apply { text = "Force update"; setOnClickListener { vm.onForceUpdate() } },
                    Button(context).apply { text = "Change country"; setOnClickListener { vm.onChangeCountry() } },
                    config,
                )
            ).forEach(::addView)
        }
    }
}
