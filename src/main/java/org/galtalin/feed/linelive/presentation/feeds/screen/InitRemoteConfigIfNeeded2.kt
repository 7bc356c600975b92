/*
 * Reads remote config once, derives banner visibility, feed styles, time filter chips and date
 * format, then writes them into the screen state in one update.
 */
package org.galtalin.feed.linelive.presentation.feeds.screen

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update
import org.galtalin.feed.domain.models.LineLiveScreenType
import org.galtalin.feed.presentation.models.TimeFilterPeriodType
import org.galtalin.remoteconfig.domain.models.SportFeedFilterStyleModel

internal suspend fun FeedsComposeScreenViewModel.initRemoteConfigIfNeeded2() {
  val showTestCode = showTestBannerToggledUseCase()
  // True only if the config enables it, domainStateToggledUseCase returns false and the screen is
  // not LIVE_STREAM.
  val isShowTestBanner =
    showTestCode.showTestBannerEnabled && !domainStateToggledUseCase() && this.lineLiveScreenType != LineLiveScreenType.LIVE_STREAM

  val listSportFeedStyle = showTestCode.uiStyle.sportFeedListStyle
  val headerStyle = showTestCode.uiStyle.sportFeedHeaderStyle

  // Time filters are only shown with the chips filter style
  val isTimerFilter = (showTestCode.uiStyle.feedFilterStyle == SportFeedFilterStyleModel.CHIPS)

  val timeFilters = if (isTimerFilter) {
    val filterValue =
      if (isSupportCustomDateFilter()) TimeFilterPeriodType.HOURS_AND_CUSTOM else TimeFilterPeriodType.UNTIL_24_HOURS
    timeFilterUiModelMapper(filterValue)
  } else {
    // Non-chip styles get an empty list, so timeFilterList is empty whenever isFeedFilter is
    // false.
    listOf()
  }.toImmutableList()

  val dateFormat = showTestCode.config.feedConfig.newLineDateFormat

  // One copy sets all six fields together in a single state change.
  stateHolder.b.update {
    it.copy(
      isFeedFilter = isTimerFilter,
      timeFilterList = timeFilters,
      isShowDemoAccountBanner = isShowTestBanner,
      feedListStyle = listSportFeedStyle,
      dateFormat = dateFormat,
      headerStyle = headerStyle
    )
  }
}
