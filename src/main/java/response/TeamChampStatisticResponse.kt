/*
 * A team champ statistic response whose fields, and each item's name and position fields, may all
 * be null.
 */
package response

class TeamChampStatisticResponse(val champId: Long?, val items: List<Item>?) {
    class Item(val currentName: String?, val earlierName: String?, val positionInfo: String?)
}
