package selectors

import org.galtalin.statistic.rating.impl.rating_statistic.domain.model.SelectorTypeModel

/** The rating's filters: the options of each kind, the chosen one selected. */
data class SelectorsModel(val options: Map<SelectorTypeModel, List<Option>>) {
    data class Option(val name: String, val isSelected: Boolean)
}
