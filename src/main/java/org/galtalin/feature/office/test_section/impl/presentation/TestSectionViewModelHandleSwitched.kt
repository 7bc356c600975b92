/*
 * Turns a tap on a test-section switch into a stored setting change. handleSwitched first maps the
 * tapped item to an effect that carries the item's value, then dispatches on that effect and
 * writes the inverted value. Plain flags are written both to a preferences key and to the settings
 * state flow. The domain switches go through repository setters, clear their rival domains first
 * and then recompute dataSource.domainType. The client config switch either starts a load or
 * resets the loaded state.
 */
package org.galtalin.feature.office.test_section.impl.presentation

import effects.ClientConfigToggled
import effects.CheckGeoToggled
import effects.DomainStateToggled
import effects.DomainVisibilityToggled
import effects.GameStageDomainToggled
import effects.HighlightDesignSystemToggled
import effects.LogFailedEventToggled
import effects.LuxuryDomainToggled
import effects.MarketNumberVisibilityToggled
import effects.NewAltAppStartPartnerToggled
import effects.ShowPushInfoToggled
import effects.ShowTestBannerToggled
import effects.SpecialEventEnableToggled
import effects.StageDomainToggled
import effects.TestAggregatorToggled
import effects.TestDomainEnabledToggled
import effects.TestSectionFlagToggled
import effects.WebViewDebuggableToggled
import items.BroadcastEvent
import items.CheckGeoItem
import items.ClientConfigItem
import items.ClientConfigItemAlt
import items.DomainStateItem
import items.GameAdvancedViewModel
import items.GameStageDomainItem
import items.HighlightDesignSystemItem
import items.HistoryViewModel
import items.LiveContentState
import items.LogFailedEventItem
import items.NewAltAppStartPartnerItem
import items.ShowPushInfoItem
import items.ShowTestBannerItem
import items.StageDomainItem
import items.TestAggregatorItem
import items.TestDomainEnabledItem
import items.TestSectionFlagItem
import items.TestSectionSwitchItem
import kotlinx.coroutines.flow.update
import org.galtalin.onexcore.data.DomainType
import org.galtalin.onexcore.utils.ext.cancelJob

/**
 * The item's value is treated as the old state: every branch below writes its negation, so an item
 * holding false ends up stored as true.
 */
internal suspend fun TestSectionViewModel.handleSwitched(item: TestSectionSwitchItem) {
    // This when is an expression with no else, so the compiler requires every subtype of
    // TestSectionSwitchItem to be matched, and a new switch item will not build until it is mapped
    // here. Several pairs cross names: HistoryViewModel yields LuxuryDomainToggled and
    // ClientConfigItem yields TestSectionFlagToggled, so the item type alone does not tell which
    // setting is changed.
    val effect = when (item) {
        is LiveContentState -> WebViewDebuggableToggled(item.value)
        is TestAggregatorItem -> TestAggregatorToggled(item.value)
        is CheckGeoItem -> CheckGeoToggled(item.value)
        is ShowTestBannerItem -> ShowTestBannerToggled(item.value)
        is BroadcastEvent -> MarketNumberVisibilityToggled(item.value)
        is StageDomainItem -> StageDomainToggled(item.value)
        is HistoryViewModel -> LuxuryDomainToggled(item.value)
        is GameStageDomainItem -> GameStageDomainToggled(item.value)
        is ShowPushInfoItem -> ShowPushInfoToggled(item.value)
        is DomainStateItem -> DomainVisibilityToggled(item.value)
        is GameAdvancedViewModel -> DomainStateToggled(item.value)
        is HighlightDesignSystemItem -> HighlightDesignSystemToggled(item.value)
        is TestDomainEnabledItem -> SpecialEventEnableToggled(item.value)
        is TestSectionFlagItem -> NewAltAppStartPartnerToggled(item.value)
        is LogFailedEventItem -> ClientConfigToggled(item.value)
        is NewAltAppStartPartnerItem -> TestDomainEnabledToggled(item.value)
        is ClientConfigItem -> TestSectionFlagToggled(item.value)
        is ClientConfigItemAlt -> LogFailedEventToggled(item.value)
    }
    // repository and its dataSource are read once from the receiver and shared by all branches
    // below.
    with(useCaseHolder) {
        val repository = this.repository
        val dataSource = repository.dataSource
        when (effect) {
            is WebViewDebuggableToggled -> {
                // This is the plain flag pattern: invert the value, write the preference key, then
                // copy the settings state with only this field changed. MutableStateFlow.update
                // retries the copy if another writer races it.
                val enabled = !effect.enabled
                dataSource.preferences.putBoolean("WEB_VIEW_DEBUGGABLE", enabled)
                dataSource.settings.update { it.copy(webViewDebuggable = enabled) }
            }

            is TestAggregatorToggled -> {
                val enabled = !effect.enabled
                dataSource.preferences.putBoolean("TEST_AGGREGATOR", enabled)
                dataSource.settings.update { it.copy(testAggregator = enabled) }
            }

            is CheckGeoToggled -> {
                val enabled = !effect.enabled
                dataSource.preferences.putBoolean("CHECK_GEO", enabled)
                dataSource.settings.update { it.copy(checkGeo = enabled) }
            }

            is ShowTestBannerToggled -> {
                // This branch matches the other flags, but the settings flow changes before the
                // preference is written, so a collector can see the new value before it is stored.
                val enabled = !effect.enabled
                dataSource.settings.update { it.copy(showTestBanner = enabled) }
                dataSource.preferences.putBoolean("SHOW_TEST_BANNER", enabled)
            }

            is MarketNumberVisibilityToggled -> {
                val enabled = !effect.enabled
                dataSource.preferences.putBoolean("MARKET_NUMBER_VISIBILITY", enabled)
                dataSource.settings.update { it.copy(marketNumberVisibility = enabled) }
            }

            is StageDomainToggled -> {
                // The stage, game stage and luxury domains are kept mutually exclusive: the other
                // two are switched off before this one is set.
                val isGameStageDomain = dataSource.isGameStageDomain()
                if (isGameStageDomain) {
                    repository.setGameStageDomain(false)
                }
                val isLuxuryDomain = dataSource.isLuxuryDomain()
                if (isLuxuryDomain) {
                    repository.setLuxuryDomain(false)
                }

                // For example, with luxury on and an effect holding false, luxury is cleared
                // above, stage becomes true, and the check below yields STAGE_DOMAIN.
                repository.setStageDomain(!effect.enabled)
                // The domain type is derived from the flags just written rather than from the
                // effect. The priority is stage, then game stage, then luxury, and MAIN_DOMAIN
                // when none is set, for example after the stage switch is turned off.
                dataSource.domainType =
                    when {
                        dataSource.isStageDomain() -> {
                            DomainType.STAGE_DOMAIN
                        }
                        dataSource.isGameStageDomain() -> {
                            DomainType.GAME_STAGE_DOMAIN
                        }
                        dataSource.isLuxuryDomain() -> {
                            DomainType.LUXURY_DOMAIN
                        }
                        else -> {
                            DomainType.MAIN_DOMAIN
                        }
                    }
            }

            is GameStageDomainToggled -> {
                // This mirrors the stage branch with game stage as the chosen domain; stage and
                // luxury are cleared first.
                val isStageDomain = dataSource.isStageDomain()
                if (isStageDomain) {
                    repository.setStageDomain(false)
                }
                val isLuxuryDomain = dataSource.isLuxuryDomain()
                if (isLuxuryDomain) {
                    repository.setLuxuryDomain(false)
                }
                repository.setGameStageDomain(!effect.enabled)
                // This uses the same priority check; with the rivals cleared, the result is
                // GAME_STAGE_DOMAIN when the effect held false and MAIN_DOMAIN when it held true.
                dataSource.domainType =
                    when {
                        dataSource.isStageDomain() -> {
                            DomainType.STAGE_DOMAIN
                        }
                        dataSource.isGameStageDomain() -> {
                            DomainType.GAME_STAGE_DOMAIN
                        }
                        dataSource.isLuxuryDomain() -> {
                            DomainType.LUXURY_DOMAIN
                        }
                        else -> {
                            DomainType.MAIN_DOMAIN
                        }
                    }
            }

            is LuxuryDomainToggled -> {
                val isGameStageDomain = dataSource.isGameStageDomain()
                if (isGameStageDomain) {
                    repository.setGameStageDomain(false)
                }
                val isStageDomain = dataSource.isStageDomain()
                if (isStageDomain) {
                    repository.setStageDomain(false)
                }
                // Luxury is set only after both rivals are off, so the lowest-priority luxury
                // check below is the one that matches when this write enables it.
                repository.setLuxuryDomain(!effect.enabled)
                dataSource.domainType =
                    when {
                        dataSource.isStageDomain() -> {
                            DomainType.STAGE_DOMAIN
                        }
                        dataSource.isGameStageDomain() -> {
                            DomainType.GAME_STAGE_DOMAIN
                        }
                        dataSource.isLuxuryDomain() -> {
                            DomainType.LUXURY_DOMAIN
                        }
                        else -> {
                            DomainType.MAIN_DOMAIN
                        }
                    }
            }

            is DomainVisibilityToggled -> {
                // Domain visibility and domain state form a second exclusive pair, and no
                // domainType is recomputed for them.
                val isDomainState = dataSource.isDomainState()
                if (isDomainState) {
                    repository.setDomainState(false)
                }
                repository.setDomainVisibility(!effect.enabled)
            }

            is DomainStateToggled -> {
                // This mirrors the visibility branch: visibility is cleared before state is set.
                val isDomainVisibility = dataSource.isDomainVisibility()
                if (isDomainVisibility) {
                    repository.setDomainVisibility(false)
                }
                repository.setDomainState(!effect.enabled)
            }

            is ShowPushInfoToggled -> {
                val enabled = !effect.enabled
                dataSource.preferences.putBoolean("SHOW_PUSH_INFO", enabled)
                dataSource.settings.update { it.copy(showPushInfo = enabled) }
            }

            is HighlightDesignSystemToggled -> {
                val enabled = !effect.enabled
                dataSource.preferences.putBoolean("HIGHLIGHT_DESIGN_SYSTEM", enabled)
                dataSource.settings.update { it.copy(highlightDesignSystem = enabled) }
            }

            is SpecialEventEnableToggled -> {
                val enabled = !effect.enabled
                dataSource.preferences.putBoolean("SPECIAL_EVENT_ENABLE", enabled)
                dataSource.settings.update { it.copy(specialEventEnable = enabled) }
            }

            is NewAltAppStartPartnerToggled -> {
                val enabled = !effect.enabled
                dataSource.preferences.putBoolean("NEW_ALT_APP_START_PARTNER", enabled)
                dataSource.settings.update { it.copy(newAltAppStartPartner = enabled) }
            }

            is LogFailedEventToggled -> {
                // Only the preference is written here; unlike the other flags, no settings field
                // is updated, so collectors of the settings flow do not see this change.
                dataSource.preferences.putBoolean("LOG_FAILED_EVENT", !effect.enabled)
            }

            is ClientConfigToggled -> {
                val clientConfigDataSource = clientConfigRepository.dataSource
                // A false value means the switch was off, so turning it on starts a client config
                // load.
                if (!effect.enabled) {
                    clientConfigDataSource.load()
                } else {
                    // Reset the client config state and stop a running load
                    clientConfigDataSource.isLoading.value = false
                    // Nulling the value leaves collectors of clientConfig with no config until
                    // another load sets one.
                    clientConfigDataSource.clientConfig.value = null
                    // The job is nullable, so cancellation happens only when a load has been
                    // started.
                    clientConfigDataSource.loadJob?.cancelJob()
                }
            }

            is TestDomainEnabledToggled -> {
                val enabled = !effect.enabled
                dataSource.preferences.putBoolean("TEST_DOMAIN_ENABLED", enabled)
                dataSource.settings.update { it.copy(testDomainEnabled = enabled) }
            }

            is TestSectionFlagToggled -> {
                // Unlike the flag branches, this value goes only through the repository setter,
                // with no preference key or settings copy written here.
                repository.setTestSectionFlag(!effect.enabled)
            }
        }
    }

}
