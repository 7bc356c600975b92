/*
 * Parses last-matches JSON text into a LastMatchesInfoModel: both team names are required, and
 * each match list is optional and becomes empty when absent.
 */
package mapper

import model.LastMatchModel
import model.LastMatchesInfoModel
import org.json.JSONArray
import org.json.JSONObject

private fun JSONArray?.toMatches(): List<LastMatchModel> = if (this == null) emptyList() else List(length()) {
    val match = getJSONObject(it)
    // Each match needs team1 and team2, or getString throws; a missing score becomes an empty
    // string.
    LastMatchModel(match.getString("team1"), match.getString("team2"), match.optString("score"))
}

/** Reads the last-matches statistic document. */
fun String.toLastMatchesInfoModel(): LastMatchesInfoModel {
    val json = JSONObject(this)
    return LastMatchesInfoModel(
        json.getString("team1"),
        json.getString("team2"),
        json.optJSONArray("headToHead").toMatches(),
        json.optJSONArray("team1Matches").toMatches(),
        json.optJSONArray("team2Matches").toMatches(),
        json.optJSONArray("futureMatches").toMatches(),
    )
}
