/*
 * Log params whose value is the banner id's decimal text, or the translate id as given.
 */
package fatman

import logitems.LogItem

sealed class FatmanEventParam(value: String) : LogItem(value) {
    class BannerId(id: Int) : FatmanEventParam(id.toString())

    class TranslateId(id: String) : FatmanEventParam(id)
}
