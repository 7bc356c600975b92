/*
 * Fatman analytics screen types, each with the string it sends.
 */
package org.galtalin.fatmananalytics.api.domain.models

enum class FatmanScreenType(val value: String) {
    XGAMES("xgames"),
    MENU_ONE_XGAMES("menu_one_xgames"),
    POPULAR_NEW_TOP("popular_new_top"),
    BILL_MANAGEMENT("bill_management"),
}
