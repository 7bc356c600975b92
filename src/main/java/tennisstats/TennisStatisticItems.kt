package tennisstats

/** The synthetic-tennis statistic's header: the two players. */
data class PlayersDuelViewModel(val first: String, val second: String)

/** A synthetic-tennis statistic row: its title and the two players' values. */
data class ShowTestBannerToggled(val title: String, val first: Int, val second: Int)
