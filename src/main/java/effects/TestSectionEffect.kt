/*
 * Each subclass names one test-section switch and passes the shown value up to the shared base. A
 * handler therefore picks the case by subclass and reads enabled from the base.
 */
package effects

/** What a tapped test-section switch changes; [enabled] is the value that the switch showed. */
sealed class TestSectionEffect(val enabled: Boolean)

/**
 * These are plain classes, not data classes, so two effects with the same value are never equal. A
 * when over the sealed base must list all eighteen subclasses or have an else.
 */
class WebViewDebuggableToggled(enabled: Boolean) : TestSectionEffect(enabled)

class TestAggregatorToggled(enabled: Boolean) : TestSectionEffect(enabled)

class CheckGeoToggled(enabled: Boolean) : TestSectionEffect(enabled)

class ShowTestBannerToggled(enabled: Boolean) : TestSectionEffect(enabled)

class MarketNumberVisibilityToggled(enabled: Boolean) : TestSectionEffect(enabled)

class StageDomainToggled(enabled: Boolean) : TestSectionEffect(enabled)

/**
 * Same-named LuxuryDomainToggled classes exist in events and dto with other shapes; the import
 * decides which one a file gets.
 */
class LuxuryDomainToggled(enabled: Boolean) : TestSectionEffect(enabled)

class GameStageDomainToggled(enabled: Boolean) : TestSectionEffect(enabled)

class ShowPushInfoToggled(enabled: Boolean) : TestSectionEffect(enabled)

/**
 * DomainVisibilityToggled and DomainStateToggled are separate cases and need separate when
 * branches.
 */
class DomainVisibilityToggled(enabled: Boolean) : TestSectionEffect(enabled)

class DomainStateToggled(enabled: Boolean) : TestSectionEffect(enabled)

class HighlightDesignSystemToggled(enabled: Boolean) : TestSectionEffect(enabled)

class SpecialEventEnableToggled(enabled: Boolean) : TestSectionEffect(enabled)

class NewAltAppStartPartnerToggled(enabled: Boolean) : TestSectionEffect(enabled)

class ClientConfigToggled(enabled: Boolean) : TestSectionEffect(enabled)

class TestDomainEnabledToggled(enabled: Boolean) : TestSectionEffect(enabled)

class TestSectionFlagToggled(enabled: Boolean) : TestSectionEffect(enabled)

class LogFailedEventToggled(enabled: Boolean) : TestSectionEffect(enabled)
