/*
 * The options for each selector type, each option a name with its selected flag.
 */
package selectors

import org.galtalin.statistic.rating.impl.rating_statistic.domain.model.SelectorTypeModel

data class SelectorsModel(val options: Map<SelectorTypeModel, List<Option>>) {
    data class Option(val name: String, val isSelected: Boolean)
}
