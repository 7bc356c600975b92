package futuregames

import model.LastMatchModel

/** A future match of one of the teams in the cyber game statistic. */
data class ShowTestBannerToggled(val match: LastMatchModel)
