package dto

/** The backend's rating page: the filters with their values and the chosen one, and the rows. */
class StatisticRatingResponse(val selectors: List<Selector>?, val items: List<Item>?) {
    class Selector(val type: String?, val values: List<String>?, val selected: String?)

    class Item(val place: Int?, val name: String?, val points: String?)
}
