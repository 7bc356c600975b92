/*
 * Models a test section's switches as subclasses of one sealed class, each holding the on or off
 * value that the switch shows. A when over the class must handle every subclass.
 */
package items

/** A switch of the test section with the value that it shows. */
sealed class TestSectionSwitchItem(val value: Boolean)

/**
 * The subclasses are plain classes, not data classes, so two items with the same value are equal
 * only when they are the same object.
 */
class LiveContentState(value: Boolean) : TestSectionSwitchItem(value)

class TestAggregatorItem(value: Boolean) : TestSectionSwitchItem(value)

class CheckGeoItem(value: Boolean) : TestSectionSwitchItem(value)

class ShowTestBannerItem(value: Boolean) : TestSectionSwitchItem(value)

class BroadcastEvent(value: Boolean) : TestSectionSwitchItem(value)

class StageDomainItem(value: Boolean) : TestSectionSwitchItem(value)

class HistoryViewModel(value: Boolean) : TestSectionSwitchItem(value)

class GameStageDomainItem(value: Boolean) : TestSectionSwitchItem(value)

class ShowPushInfoItem(value: Boolean) : TestSectionSwitchItem(value)

class DomainStateItem(value: Boolean) : TestSectionSwitchItem(value)

class GameAdvancedViewModel(value: Boolean) : TestSectionSwitchItem(value)

class HighlightDesignSystemItem(value: Boolean) : TestSectionSwitchItem(value)

class TestDomainEnabledItem(value: Boolean) : TestSectionSwitchItem(value)

class TestSectionFlagItem(value: Boolean) : TestSectionSwitchItem(value)

class LogFailedEventItem(value: Boolean) : TestSectionSwitchItem(value)

class NewAltAppStartPartnerItem(value: Boolean) : TestSectionSwitchItem(value)

class ClientConfigItem(value: Boolean) : TestSectionSwitchItem(value)

/**
 * This is a distinct subclass from ClientConfigItem, so each needs its own branch.
 */
class ClientConfigItemAlt(value: Boolean) : TestSectionSwitchItem(value)
