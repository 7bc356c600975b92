/*
 * Fatman search screen values, each with the string it sends.
 */
package org.galtalin.fatmananalytics.api.logger.searchbutton

enum class SearchScreenValue(val searchScreenValue: String) { SPORT_CYBER_CHAMP("cyber_champ") }
