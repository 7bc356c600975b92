/*
 * Holds a rating statistic's selectors and ranked items; every field, lists included, may be null.
 */
package dto

class StatisticRatingResponse(val selectors: List<Selector>?, val items: List<Item>?) {
    class Selector(val type: String?, val values: List<String>?, val selected: String?)

    class Item(val place: Int?, val name: String?, val points: String?)
}
